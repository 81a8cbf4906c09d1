/*
 * Gson fills three strings from snake-case keys (customer name, amount and address); each stays
 * null when its key is absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassSelfEntries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("customer_name")
    @Expose
    private String customerName;
    /**
     * A String, so a numeric JSON amount such as 150 becomes "150" and must be parsed before any
     * arithmetic.
     */
    @SerializedName("cod_amount")
    @Expose
    private String codAmount;
    @SerializedName("customer_address")
    @Expose
    private String customerAddress;

    public String getCustomerName() {
        return customerName;
    }

    public String getCodAmount() {
        return codAmount;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

}
