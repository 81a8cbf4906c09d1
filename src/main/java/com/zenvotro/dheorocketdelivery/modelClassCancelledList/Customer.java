/*
 * Gson model of a customer with only name and phone strings, each null when its key is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

}
