/*
 * Gson reads "e" into an int and "m" into this package's M, whose payload list may be null.
 */
package com.zenvotro.dheorocketdelivery.modelClassSelfEntries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelfEntries {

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
