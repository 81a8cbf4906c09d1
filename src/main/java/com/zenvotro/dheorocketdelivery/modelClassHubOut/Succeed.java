/*
 * Gson model for a succeeded entry, reading clientId, payloadId and shortId by key name and
 * setting the fields by reflection, so payloadId is filled though it has no setter.
 */
package com.zenvotro.dheorocketdelivery.modelClassHubOut;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Succeed {
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    /**
     * Being a primitive int, payloadId reads as 0 when its key is missing; clientId is boxed and
     * stays null instead, so the two absences look different to callers.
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
