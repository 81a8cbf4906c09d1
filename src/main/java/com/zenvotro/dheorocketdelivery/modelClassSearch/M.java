/*
 * Gson model carrying only the shortId key; setShortId lets code build the object directly as well
 * as through Gson.
 */
package com.zenvotro.dheorocketdelivery.modelClassSearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {
    @SerializedName("shortId")
    @Expose
    private String shortId;

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }
}
