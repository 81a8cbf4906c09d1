/*
 * Holds an attempt number and a missed_date string; attempt is boxed and stays null when its key
 * is absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

public class Attempts {

    private String missed_date;

    public Integer getAttempt() {
        return attempt;
    }

    public String getMissed_date() {
        return missed_date;
    }

    private Integer attempt;
}
