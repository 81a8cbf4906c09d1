/*
 * Holds a single amount read from the key "amount".
 */
package com.zenvotro.dheorocketdelivery.modelClassTotalPayableAmount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    /**
     * Integer, not int, so an absent amount is null rather than 0, and unboxing it without a check
     * throws.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    public Integer getAmount() {
        return amount;
    }

}
