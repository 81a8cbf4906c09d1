/*
 * Gson model that reads only the name key of each zones array element; other keys are ignored.
 */
package com.zenvotro.dheorocketdelivery.modelClassBaseHubUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Zone {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
