/*
 * Gson model of the nested m object: an id, a name, a photo, a hub, two Boolean flags and an int
 * success_rate.
 */
package com.zenvotro.dheorocketdelivery.modelClassAgentInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("hub")
    @Expose
    private String hub;
    /**
     * Boxed Boolean, so a missing or null accounting key yields null rather than false; callers
     * that unbox it must check for null first.
     */
    @SerializedName("accounting")
    @Expose
    private Boolean accounting;
    @SerializedName("dashboard")
    @Expose
    private Boolean dashboard;
    /**
     * Maps the snake_case key success_rate; a missing key leaves 0.
     */
    @SerializedName("success_rate")
    @Expose
    private int successRate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getHub() {
        return hub;
    }

    public Boolean getAccounting() {
        return accounting;
    }

    public Boolean getDashboard() {
        return dashboard;
    }

    public int getSuccessRate() {
        return successRate;
    }

}
