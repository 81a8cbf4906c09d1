/*
 * Gson model of one cash entry: a client id, an order id and an amount.
 */
package com.zenvotro.dheorocketdelivery.modelClassCashRecordList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {

    @SerializedName("clientId")
    @Expose
    private String clientId;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * Boxed Integer, so a missing or null amount stays null, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    public String getClientId() {
        return clientId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getAmount() {
        return amount;
    }

}
