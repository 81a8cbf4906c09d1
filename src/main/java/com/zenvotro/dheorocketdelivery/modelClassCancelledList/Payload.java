/*
 * Gson model of one payload entry: an int id, client id and name strings, a shortid and a nested
 * Metadata object.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {

    /**
     * Primitive int, so a missing id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("clientId")
    @Expose
    private String clientId;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("shortid")
    @Expose
    private String shortid;
    /**
     * Null when the metadata key is absent; check for null before reading its fields.
     */
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;

    public int getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getShortid() {
        return shortid;
    }

    public Metadata getMetadata() {
        return metadata;
    }

}
