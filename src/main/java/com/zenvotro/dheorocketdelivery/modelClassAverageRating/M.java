/*
 * One rating entry: a name string and average_rating read as a float, which is 0.0 when the key is
 * missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassAverageRating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("average_rating")
    @Expose
    private float averageRating;

    public String getName() {
        return name;
    }

    public float getAverageRating() {
        return averageRating;
    }

}
