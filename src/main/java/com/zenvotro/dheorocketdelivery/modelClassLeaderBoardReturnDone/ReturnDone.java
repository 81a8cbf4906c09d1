/*
 * Gson reads "e" as an int and "m" as an array of name-and-done entries; a missing "m" gives null,
 * not an empty list.
 */
package com.zenvotro.dheorocketdelivery.modelClassLeaderBoardReturnDone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnDone {

    @SerializedName("e")
    @Expose
    private int e;
    @SerializedName("m")
    @Expose
    private List<M> m = null;

    public int getE() {
        return e;
    }

    public List<M> getM() {
        return m;
    }

}
