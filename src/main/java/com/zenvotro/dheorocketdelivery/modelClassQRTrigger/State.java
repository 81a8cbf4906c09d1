/*
 * Gson model for a state object with twelve String fields, each with a getter and each read from
 * the JSON key of the same name. A key missing from the JSON leaves its field null, and a JSON
 * number or boolean is kept as its text, so 1 becomes "1" and true becomes "true".
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class State {

    private String paperfly_dropped;
    private String set_to_exchange;
    private String courier_dropped;
    private String delivery_3p_handoff;
    private String delivery_started;
    private String return_started;
    private String return_done;
    private String received_by_hub;
    private String delivery_cancelled;

    public String getDelivery_done() {
        return delivery_done;
    }

    /**
     * Declared apart from the first nine fields, but read the same way as they are, as are on_hold
     * and mgx_dropped below.
     */
    private String delivery_done;

    public String getOn_hold() {
        return on_hold;
    }

    public String getMgx_dropped() {
        return mgx_dropped;
    }

    private String on_hold;
    private String mgx_dropped;

    public String getPaperfly_dropped() {
        return paperfly_dropped;
    }

    public String getSet_to_exchange() {
        return set_to_exchange;
    }

    public String getCourier_dropped() {
        return courier_dropped;
    }

    public String getDelivery_3p_handoff() {
        return delivery_3p_handoff;
    }

    public String getDelivery_started() {
        return delivery_started;
    }

    public String getReturn_started() {
        return return_started;
    }

    public String getReturn_done() {
        return return_done;
    }

    public String getReceived_by_hub() {
        return received_by_hub;
    }

    public String getDelivery_cancelled() {
        return delivery_cancelled;
    }



}
