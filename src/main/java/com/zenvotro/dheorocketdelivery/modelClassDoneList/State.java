/*
 * Maps the state object of a done-list entry: each delivery stage key is bound to a boxed Integer
 * that stays null when the JSON omits it. Most fields use @SerializedName, but courier_dropped and
 * return_done carry no annotations, are matched by field name and have getters only. Some fields
 * are declared after the methods, which does not change how Gson binds them.
 */
package com.zenvotro.dheorocketdelivery.modelClassDoneList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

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
     * Boxed, so an absent delivery_done key reads as null, distinct from an explicit 0.
     */
    @SerializedName("delivery_done")
    @Expose
    private Integer deliveryDone;

    private Integer courier_dropped;
    private Integer return_done;


    public Integer getCourier_dropped() {
        return courier_dropped;
    }

    public Integer getReturn_done() {
        return return_done;
    }

    public Integer getDeliveryDone() {
        return deliveryDone;
    }

    public void setDeliveryDone(Integer deliveryDone) {
        this.deliveryDone = deliveryDone;
    }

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


    @SerializedName("delivery_3p_handoff")
    @Expose
    private Integer delivery3pHandoff;

    public Integer getDelivery3pHandoff() {
        return delivery3pHandoff;
    }

    public void setDelivery3pHandoff(Integer delivery3pHandoff) {
        this.delivery3pHandoff = delivery3pHandoff;
    }



    /**
     * Null when delivery_delayed is absent; compare with a null check, since unboxing null throws
     * NullPointerException.
     */
    @SerializedName("delivery_delayed")
    @Expose
    private Integer deliveryDelayed;

    public Integer getDeliveryDelayed() {
        return deliveryDelayed;
    }

    public void setDeliveryDelayed(Integer deliveryDelayed) {
        this.deliveryDelayed = deliveryDelayed;
    }

}
