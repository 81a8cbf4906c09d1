/*
 * Gson model for a state object whose ten fields are all Integer. Five take their key straight
 * from the field name, return_started is annotated with a key equal to its name, and four are
 * renamed from snake case through @SerializedName; only those four have setters.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    /**
     * Boxed Integer: an absent key leaves null, and a value Gson cannot read as an integer, such
     * as the string "yes", makes parsing fail with JsonSyntaxException.
     */
    private Integer is_payable;

    public Integer getMgx_dropped() {
        return mgx_dropped;
    }

    private Integer mgx_dropped;

    public Integer getSet_to_exchange() {
        return set_to_exchange;
    }

    private Integer set_to_exchange;

    public Integer getCash_payment() {
        return cash_payment;
    }

    private Integer cash_payment;

    public Integer getIs_payable() {
        return is_payable;
    }

    public Integer getCourier_dropped() {
        return courier_dropped;
    }

    private Integer courier_dropped;

    public Integer getReturn_started() {
        return return_started;
    }

    @SerializedName("return_started")
    @Expose
    private Integer return_started;


    @SerializedName("client_label_captured")
    @Expose
    private Integer clientLabelCaptured;
    @SerializedName("shortid_reserved")
    @Expose
    private Integer shortidReserved;
    @SerializedName("payload_received")
    @Expose
    private Integer payloadReceived;
    @SerializedName("delivery_started")
    @Expose
    private Integer deliveryStarted;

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

    public Integer getClientLabelCaptured() {
        return clientLabelCaptured;
    }

    public void setClientLabelCaptured(Integer clientLabelCaptured) {
        this.clientLabelCaptured = clientLabelCaptured;
    }

}
