/*
 * One entry of a name and an int total, which is 0 when its key is absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassLeaderBoardUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The annotation, not the field name, decides the key: Gson reads "total_points" into this
     * camel-case field.
     */
    @SerializedName("total_points")
    @Expose
    private int totalPoints;

    public String getName() {
        return name;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

}
