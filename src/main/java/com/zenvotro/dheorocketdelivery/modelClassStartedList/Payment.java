/*
 * Maps the JSON key cod_invoice_amount onto the camel-case field codInvoiceAmount, kept as a
 * string, so a numeric JSON value such as 250 reads as "250".
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {
    @SerializedName("cod_invoice_amount")
    @Expose
    private String codInvoiceAmount;

    public String getCodInvoiceAmount() {
        return codInvoiceAmount;
    }

    public void setCodInvoiceAmount(String codInvoiceAmount) {
        this.codInvoiceAmount = codInvoiceAmount;
    }
}
