/*
 * Each list entry carries an int id, a name and an int done, read from the keys of the same names.
 * Gson leaves either int at 0 when its key is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassLeaderBoard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("done")
    @Expose
    private int done;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDone() {
        return done;
    }

}
