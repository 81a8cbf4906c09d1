/*
 * Gson fills three address strings (two lines and a city) from snake-case keys. Any missing key
 * leaves its field null, so joining them for display needs null checks.
 */
package com.zenvotro.dheorocketdelivery.modelClassStartedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("first_line")
    @Expose
    private String firstLine;
    @SerializedName("second_line")
    @Expose
    private String secondLine;
    @SerializedName("city")
    @Expose
    private String city;

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public String getCity() {
        return city;
    }

}
