/*
 * Gson model carrying only the shortId key of a missed entry, which stays null when the key is
 * absent from the JSON.
 */
package com.zenvotro.dheorocketdelivery.modelClassHubOut;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Missed {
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
