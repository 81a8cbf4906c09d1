/*
 * Each entry holds three strings from "address_id", "client_pickup_address" and "phone_no". A
 * numeric id such as 5 arrives as "5", and any absent key leaves its field null.
 */
package com.zenvotro.dheorocketdelivery.modelClassPickupAddresses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("address_id")
    @Expose
    private String address_id;
    @SerializedName("client_pickup_address")
    @Expose
    private String clientPickupAddress;
    @SerializedName("phone_no")
    @Expose
    private String phone_no;

    public String getAddress_id() {
        return address_id;
    }

    public String getClientPickupAddress() {
        return clientPickupAddress;
    }

    public String getPhone_no() {
        return phone_no;
    }

}
