/*
 * One entry with a name string and an int done. Entries carry no id field, only these two values,
 * and done reads 0 if missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassLeaderBoardReturnDone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("done")
    @Expose
    private int done;

    public String getName() {
        return name;
    }

    public int getDone() {
        return done;
    }

}
