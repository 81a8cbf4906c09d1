/*
 * Gson fills three lists from the keys "succeed", "failed" and "missed". Each list starts as null,
 * so a missing key gives null rather than an empty list, and callers must check for null before
 * iterating.
 */
package com.zenvotro.dheorocketdelivery.modelClassHubIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class M {

    @SerializedName("succeed")
    @Expose
    private List<Succeed> succeed = null;
    @SerializedName("failed")
    @Expose
    private List<Failed> failed = null;
    @SerializedName("missed")
    @Expose
    private List<Missed> missed = null;

    public List<Succeed> getSucceed() {
        return succeed;
    }

    public List<Failed> getFailed() {
        return failed;
    }

    public List<Missed> getMissed() {
        return missed;
    }

}
