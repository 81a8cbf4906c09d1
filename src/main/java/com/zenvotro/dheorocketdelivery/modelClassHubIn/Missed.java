/*
 * Gson model holding only the shortId key of a missed entry; the field stays null when the JSON
 * object lacks that key.
 */
package com.zenvotro.dheorocketdelivery.modelClassHubIn;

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
