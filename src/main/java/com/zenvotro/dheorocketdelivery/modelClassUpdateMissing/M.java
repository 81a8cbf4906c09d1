/*
 * Each entry pairs a name with an int read from "total_missing_update", which is 0 when that key
 * is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassUpdateMissing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total_missing_update")
    @Expose
    private int totalMissingUpdate;

    public String getName() {
        return name;
    }

    public int getTotalMissingUpdate() {
        return totalMissingUpdate;
    }

}
