/*
 * Gson fills each entry with a client id, a title, a description and a date_time kept as raw text.
 * No date parsing happens here, so whatever format arrives passes through unchanged.
 */
package com.zenvotro.dheorocketdelivery.modelClassNameChange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    /**
     * Integer rather than int, so a missing or null "clientId" reads as null instead of 0, and
     * unboxing it without a check throws.
     */
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("date_time")
    @Expose
    private String dateTime;

    public Integer getClientId() {
        return clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }

}
