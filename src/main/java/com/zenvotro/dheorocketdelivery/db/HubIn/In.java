/*
 * Room row type for table in_shortId_table, whose only column, shortId, is also its non-null
 * primary key.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "in_shortId_table")
public class In {

    @PrimaryKey
    @NonNull
    private String shortId;

    public In(String shortId) {
        this.shortId = shortId;
    }

    public String getShortId() {
        return shortId;
    }
}
