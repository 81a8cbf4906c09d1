/*
 * Holds the metadata of a done-list entry as Gson reads it, each field bound to a snake_case key
 * through @SerializedName and stored as received. It lacks the own_by key of the assigned and
 * cancelled variants and adds memo_image_3p. Its nested payment and customer objects use this
 * package's own Payment and Customer classes.
 */
package com.zenvotro.dheorocketdelivery.modelClassDoneList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;
    /**
     * Resolves to this package's Payment, not the assigned- or cancelled-list class of the same
     * name, so imports elsewhere must pick the right one.
     */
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

    /**
     * Raw date text; no parsing happens here, and an absent key leaves null.
     */
    @SerializedName("delivery_started_date")
    @Expose
    private String deliveryStartedDate;

    /**
     * Kept as a plain string exactly as sent; nothing here loads or validates it.
     */
    @SerializedName("memo_image_3p")
    @Expose
    private String memoImage3p;


    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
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

    public String getMemoImage3p() {
        return memoImage3p;
    }

    public void setMemoImage3p(String memoImage3p) {
        this.memoImage3p = memoImage3p;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }


    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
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

}
