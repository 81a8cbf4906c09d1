/*
 * Each payload joins an int id (0 if absent) with a nested Metadata object read from "metadata".
 */
package com.zenvotro.dheorocketdelivery.modelClassSelfEntries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;

    public int getId() {
        return id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

}
