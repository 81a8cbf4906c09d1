/*
 * Room entity storing one text id per row of out_shortId_table, where the id is the non-null
 * primary key.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "out_shortId_table")
public class Out {

    @PrimaryKey()
    @NonNull
    private String shortId;

    public Out(String shortId) {

        this.shortId = shortId;
    }

    public String getShortId() {
        return shortId;
    }
}
