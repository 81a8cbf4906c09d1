/*
 * Gson model for a name and a phone number.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

import com.google.gson.annotations.SerializedName;

public class Customer {
    private String name;
    /**
     * Read from the JSON key phone; renaming this field leaves the key unchanged.
     */
    @SerializedName("phone")
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
