/*
 * Binds the payment object's cod_invoice_amount for cancelled entries; the amount is a string, so
 * callers must parse it and allow for null.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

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
