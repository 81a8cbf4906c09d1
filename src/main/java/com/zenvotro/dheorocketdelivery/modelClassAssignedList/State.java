/*
 * Maps the state object of an assigned-list entry, where each delivery stage comes as its own
 * snake_case key bound to a boxed Integer field. Stages the JSON leaves out stay null rather than
 * zero, so readers must null-check before comparing or unboxing.
 */
package com.zenvotro.dheorocketdelivery.modelClassAssignedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    /**
     * All six fields are Integer rather than int, so an absent key reads as null and stays
     * distinct from an explicit 0.
     */
    @SerializedName("payload_received")
    @Expose
    private Integer payloadReceived;
    @SerializedName("shortid_reserved")
    @Expose
    private Integer shortidReserved;
    @SerializedName("client_label_captured")
    @Expose
    private Integer clientLabelCaptured;
    @SerializedName("received_by_hub")
    @Expose
    private Integer receivedByHub;
    @SerializedName("delivery_started")
    @Expose
    private Integer deliveryStarted;
    @SerializedName("delivery_cancelled")
    @Expose
    private Integer deliveryCancelled;

    public Integer getPayloadReceived() {
        return payloadReceived;
    }

    public void setPayloadReceived(Integer payloadReceived) {
        this.payloadReceived = payloadReceived;
    }

    public Integer getShortidReserved() {
        return shortidReserved;
    }

    public void setShortidReserved(Integer shortidReserved) {
        this.shortidReserved = shortidReserved;
    }

    public Integer getClientLabelCaptured() {
        return clientLabelCaptured;
    }

    public void setClientLabelCaptured(Integer clientLabelCaptured) {
        this.clientLabelCaptured = clientLabelCaptured;
    }

    public Integer getReceivedByHub() {
        return receivedByHub;
    }

    public void setReceivedByHub(Integer receivedByHub) {
        this.receivedByHub = receivedByHub;
    }

    public Integer getDeliveryStarted() {
        return deliveryStarted;
    }

    public void setDeliveryStarted(Integer deliveryStarted) {
        this.deliveryStarted = deliveryStarted;
    }

    /**
     * These one-line accessors match the others; the setter's parameter uses a snake_case name but
     * still writes the deliveryCancelled field bound to delivery_cancelled.
     */
    public Integer getDeliveryCancelled() { return deliveryCancelled; }

    public void setDeliveryCancelled(Integer delivery_cancelled) { this.deliveryCancelled = delivery_cancelled; }

}
