/*
 * Gson model of a customer with a name, a phone and a nested Address object; a missing address key
 * makes getAddress return null.
 */
package com.zenvotro.dheorocketdelivery.modelClassAssignedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private Address address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Address getAddress() {
        return address;
    }

}
