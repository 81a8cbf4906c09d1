/*
 * Holds the metadata of a cancelled-list entry as Gson reads it: the same keyed fields as the
 * assigned-list metadata plus nested cancelled_by and attempts objects. Annotated fields take
 * their JSON keys from @SerializedName. cancelled_by and attempts carry no annotations and are
 * matched by their field names, which is why those names keep snake_case. Those two have getters
 * only, so they change only through deserialization.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;
    @SerializedName("payment")
    @Expose
    private Payment payment;
    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("delivery_note")
    @Expose
    private String deliveryNote;
    @SerializedName("assigned_agent")
    @Expose
    private String assignedAgent;
    @SerializedName("payload_version")
    @Expose
    private String payloadVersion;
    private CancelledBy cancelled_by;
    private Attempts attempts;
    @SerializedName("delivery_started_date")
    @Expose
    private String deliveryStartedDate;
    /**
     * Boxed, so a missing own_by key yields null rather than 0.
     */
    @SerializedName("own_by")
    @Expose
    private Integer ownBy;

    public CancelledBy getCancelled_by() {
        return cancelled_by;
    }

    public Attempts getAttempts() {
        return attempts;
    }

    public Integer getOwnBy() {
        return ownBy;
    }

    public void setOwnBy(Integer ownBy) {
        this.ownBy = ownBy;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public String getAssignedAgent() {
        return assignedAgent;
    }

    public void setAssignedAgent(String assignedAgent) {
        this.assignedAgent = assignedAgent;
    }

    public String getPayloadVersion() {
        return payloadVersion;
    }

    public void setPayloadVersion(String payloadVersion) {
        this.payloadVersion = payloadVersion;
    }

    public String getDeliveryStartedDate() {
        return deliveryStartedDate;
    }

    public void setDeliveryStartedDate(String deliveryStartedDate) {
        this.deliveryStartedDate = deliveryStartedDate;
    }

}
