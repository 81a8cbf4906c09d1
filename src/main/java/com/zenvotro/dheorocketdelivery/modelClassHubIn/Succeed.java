/*
 * Gson model for a succeeded entry: the JSON keys clientId, payloadId and shortId map onto fields
 * that Gson fills by reflection, so they need no setters.
 */
package com.zenvotro.dheorocketdelivery.modelClassHubIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Succeed {
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    /**
     * A primitive int, so an absent payloadId reads as 0, while an absent clientId leaves the
     * boxed field null.
     */
    @SerializedName("payloadId")
    @Expose
    private int payloadId;
    @SerializedName("shortId")
    @Expose
    private String shortId;

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public int getPayloadId() {
        return payloadId;
    }

}
