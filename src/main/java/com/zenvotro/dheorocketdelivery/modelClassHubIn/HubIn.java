/*
 * Gson reads "e" into an int and "m" into this package's M, which holds three result lists.
 */
package com.zenvotro.dheorocketdelivery.modelClassHubIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HubIn {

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
