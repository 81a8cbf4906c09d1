/*
 * Gson model of a response with an int e and an M object carrying a hub string and its zone list.
 */
package com.zenvotro.dheorocketdelivery.modelClassBaseHubUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseHub {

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
