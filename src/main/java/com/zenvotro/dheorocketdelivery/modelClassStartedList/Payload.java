/*
 * Gson model for one payload entry: agent, client details, a short id, a numeric id, a creation
 * time and a courier number, plus the nested Metadata and State objects. Only metadata, state,
 * createdAt and shortId carry @SerializedName; the rest take their key from the field name.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {


    public String getAgent() {
        return agent;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public String getShortId() {
        return shortId;
    }

    public String getClientName() {
        return clientName;
    }

    public int getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    private String agent;
    private String clientAddress;

    private String clientNumber;
    /**
     * The key is the lowercase shortid; Gson matches keys case-sensitively, so a JSON key spelled
     * shortId would not fill this field.
     */
    @SerializedName("shortid")
    @Expose
    private String shortId;
    private String clientName;
    /**
     * Primitive int, so a missing id reads as 0.
     */
    private int id;
    private String clientId;


    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("state")
    @Expose
    private State state;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public String getCourierNumber() {
        return courierNumber;
    }

    private String courierNumber;

}
