/*
 * Read-only holder for an attempts object; with no @SerializedName, Gson matches the keys attempt
 * and missed_date by field name unless a naming policy is set.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

public class Attempts {

    private Integer attempt;
    private String missed_date;

    public Integer getAttempt() {
        return attempt;
    }

    public String getMissed_date() {
        return missed_date;
    }

}
