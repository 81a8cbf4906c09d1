/*
 * Groups payloads under one received_at string. The string is kept unparsed, and payloads is null
 * when its key is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassCashRecordList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordList {

    @SerializedName("received_at")
    @Expose
    private String receivedAt;
    @SerializedName("payloads")
    @Expose
    private List<Payload> payloads = null;

    public String getReceivedAt() {
        return receivedAt;
    }

    public List<Payload> getPayloads() {
        return payloads;
    }

}
