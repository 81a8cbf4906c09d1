/*
 * Holds a numeric state and a missed_date string; state is boxed, so null marks a missing key.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

public class Missed_call {
    public Integer getState() {
        return state;
    }

    private Integer state;

    public String getMissed_date() {
        return missed_date;
    }

    private String missed_date;
}
