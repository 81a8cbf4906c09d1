/*
 * Gson model for a metadata object that mixes two styles: attempts, missed_call and
 * latest_delivery_start take their JSON key from the field name and have only getters, while the
 * rest are renamed to camel case with @SerializedName and @Expose and have setters. The nested
 * Attempts, Missed_call, Customer and Payment types come from this same package, and every field
 * is a reference type, so any key absent from the JSON leaves its field null.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {
    public Attempts getAttempts() {
        return attempts;
    }

    private Attempts attempts;

    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;
    @SerializedName("delivery_note")
    @Expose
    private String deliveryNote;
    /**
     * Kept as a String, so a JSON number such as 7 is stored as "7".
     */
    @SerializedName("assigned_agent")
    @Expose
    private String assignedAgent;
    @SerializedName("payload_version")
    @Expose
    private String payloadVersion;

    public Missed_call getMissed_call() {
        return missed_call;
    }

    private Missed_call missed_call;

    public String getLatest_delivery_start() {
        return latest_delivery_start;
    }

    private String latest_delivery_start;

    @SerializedName("payment")
    @Expose
    private Payment payment;
    @SerializedName("delivery_started_date")
    @Expose
    private String deliveryStartedDate;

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
