/*
 * Gson reads "e" as an int and "m" as a single M holding one Integer amount; absent keys give 0
 * and null.
 */
package com.zenvotro.dheorocketdelivery.modelClassTotalPayableAmount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Amount {

    @SerializedName("e")
    @Expose
    private int e;
    @SerializedName("m")
    @Expose
    private M m;

    public int getE() {
        return e;
    }

    public M getM() {
        return m;
    }

}
