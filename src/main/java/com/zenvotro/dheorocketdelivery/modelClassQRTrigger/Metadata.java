/*
 * Gson model for a metadata object with a weight, an assigned_agent number, three hub strings,
 * latest_delivery_start, own_by, and nested Payment and Customer objects; each key is the field
 * name itself.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Metadata {

    public float getWeight() {
        return weight;
    }

    /**
     * weight and assigned_agent are primitives, so a missing key reads as 0 rather than null and
     * callers cannot tell an absent value from a real zero.
     */
    private float weight;

    public int getAssigned_agent() {
        return assigned_agent;
    }

    private int assigned_agent;
    private String pickup_hub;

    public String getPickup_hub() {
        return pickup_hub;
    }

    public String getCurrent_hub() {
        return current_hub;
    }

    public String getDelivery_hub() {
        return delivery_hub;
    }

    public String getLatest_delivery_start() {
        return latest_delivery_start;
    }

    private String current_hub;
    private String delivery_hub;
    private String latest_delivery_start;

    public String getOwn_by() {
        return own_by;
    }

    public Payment getPayment() {
        return payment;
    }

    public Customer getCustomer() {
        return customer;
    }

    private String own_by;
    private Payment payment;
    private Customer customer;
}
