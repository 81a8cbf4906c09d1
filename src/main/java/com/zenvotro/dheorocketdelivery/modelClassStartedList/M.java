/*
 * Gson binds the "payloads" array to a list of Payload items, left null when the key is absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class M {

    @SerializedName("payloads")
    @Expose
    private List<Payload> payloads = null;

    public List<Payload> getPayloads() {
        return payloads;
    }

}
