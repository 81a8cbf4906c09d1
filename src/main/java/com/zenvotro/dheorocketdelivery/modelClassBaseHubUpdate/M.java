/*
 * Holds a hub string and a list of Zone entries from the zones array; the list is null when that
 * key is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassBaseHubUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class M {

    @SerializedName("hub")
    @Expose
    private String hub;
    @SerializedName("zones")
    @Expose
    private List<Zone> zones = null;

    public String getHub() {
        return hub;
    }

    public List<Zone> getZones() {
        return zones;
    }

}
