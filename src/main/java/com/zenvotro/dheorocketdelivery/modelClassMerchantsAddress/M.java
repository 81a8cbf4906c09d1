/*
 * Holds one address string from the key "address", null when the key is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassMerchantsAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("address")
    @Expose
    private String address;

    public String getAddress() {
        return address;
    }

}
