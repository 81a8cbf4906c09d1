/*
 * Gson model of one payload entry: a numeric id, client fields, a shortid string, and nested
 * Metadata and State objects read from the same JSON element.
 */
package com.zenvotro.dheorocketdelivery.modelClassAssignedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {

    /**
     * Primitive int, so a missing id reads as 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * clientId is kept as a String, unlike the int id above.
     */
    @SerializedName("clientId")
    @Expose
    private String clientId;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("clientNumber")
    @Expose
    private String clientNumber;
    @SerializedName("clientAddress")
    @Expose
    private String clientAddress;
    @SerializedName("shortid")
    @Expose
    private String shortid;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    /**
     * Nested object; null when the state key is absent.
     */
    @SerializedName("state")
    @Expose
    private State state;

    public int getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public String getShortid() {
        return shortid;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public State getState() {
        return state;
    }

}
