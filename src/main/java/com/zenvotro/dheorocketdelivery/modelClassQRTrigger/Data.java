/*
 * Gson model for a data object holding four step strings, an order number, a cancellation flag and
 * the nested Session and Payload objects. No field is annotated, so under Gson's default naming
 * each JSON key must match the field name exactly, underscores included.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Data {
    private String delivery_inprogress_step;
    private String delivery_start_step;
    private String pack_step;
    private String order_number;

    public String getPack_step() {
        return pack_step;
    }

    public Session getSession() {
        return session;
    }

    private Session session;

    public Payload getPayload() {
        return payload;
    }

    private Payload payload;

    public String getDelivery_start_step() {
        return delivery_start_step;
    }

    public Boolean getIs_cancelled() {
        return is_cancelled;
    }


    /**
     * Boxed Boolean: null when the key is absent, so unboxing it straight into a boolean throws
     * NullPointerException.
     */
    private Boolean is_cancelled;

    public String getDelivery_inprogress_step() {
        return delivery_inprogress_step;
    }

    public String getOrder_number() {
        return order_number;
    }
}
