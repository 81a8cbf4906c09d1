/*
 * Maps the JSON keys order_picked and order_created onto camel-case Integer fields through
 * @SerializedName, with a getter and setter for each.
 */
package com.zenvotro.dheorocketdelivery.modelClassSelfEntries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {
    /**
     * Boxed Integer, so an absent key gives null; unboxing it to int throws NullPointerException,
     * and the same holds for orderCreated.
     */
    @SerializedName("order_picked")
    @Expose
    private Integer orderPicked;

    @SerializedName("order_created")
    @Expose
    private Integer orderCreated;

    public Integer getOrderCreated() {
        return orderCreated;
    }

    public void setOrderCreated(Integer orderCreated) {
        this.orderCreated = orderCreated;
    }

    public Integer getOrderPicked() {
        return orderPicked;
    }

    public void setOrderPicked(Integer orderPicked) {
        this.orderPicked = orderPicked;
    }

}
