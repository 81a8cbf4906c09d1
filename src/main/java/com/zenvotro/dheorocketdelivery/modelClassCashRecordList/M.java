/*
 * Maps the snake_case record_list array to RecordList entries; the list is null when the key is
 * absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassCashRecordList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class M {

    @SerializedName("record_list")
    @Expose
    private List<RecordList> recordList = null;

    public List<RecordList> getRecordList() {
        return recordList;
    }

}
