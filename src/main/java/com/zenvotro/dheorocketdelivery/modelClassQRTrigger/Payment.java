/*
 * Keeps cod_invoice_amount as text: Gson stores a JSON number such as 250 as the string "250".
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Payment {
    private String cod_invoice_amount;

    public String getCod_invoice_amount() {
        return cod_invoice_amount;
    }
}
