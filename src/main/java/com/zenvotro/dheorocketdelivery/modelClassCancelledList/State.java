/*
 * Maps the state object of a cancelled-list entry: five stage keys, each bound through
 * @SerializedName to a boxed Integer. Unlike the assigned-list state it has no received_by_hub
 * field, so Gson ignores that key here if it appears.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    /**
     * Gson writes these fields directly by reflection, so the setters matter only to code that
     * builds or edits a State itself.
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
    @SerializedName("delivery_started")
    @Expose
    private Integer deliveryStarted;
    /**
     * Null when the JSON omits delivery_cancelled; check before unboxing, since converting null to
     * int throws NullPointerException.
     */
    @SerializedName("delivery_cancelled")
    @Expose
    private Integer deliveryCancelled;

    public Integer getDeliveryStarted() {
        return deliveryStarted;
    }

    public void setDeliveryStarted(Integer deliveryStarted) {
        this.deliveryStarted = deliveryStarted;
    }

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

    public Integer getDeliveryCancelled() {
        return deliveryCancelled;
    }

    public void setDeliveryCancelled(Integer deliveryCancelled) {
        this.deliveryCancelled = deliveryCancelled;
    }

    public Integer getClientLabelCaptured() {
        return clientLabelCaptured;
    }

    public void setClientLabelCaptured(Integer clientLabelCaptured) {
        this.clientLabelCaptured = clientLabelCaptured;
    }

}
