package com.zenvotro.dheorocketdelivery.db.ZoneTable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "zone_table")
public class Zone {

    /**
     * The server's zone id, so inserting a zone again replaces the stored row.
     */
    @PrimaryKey
    private int id;

    private String name;

    /**
     * The id of the courier (Agent) who delivers in this zone.
     */
    private int assigned_agent;

    /**
     * The day the row was fetched, in yyyy/MM/dd form.
     */
    private String updatedAt;

    public Zone(int id, String name, int assigned_agent, String updatedAt) {
        this.id = id;
        this.name = name;
        this.assigned_agent = assigned_agent;
        this.updatedAt = updatedAt;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAssigned_agent() {
        return assigned_agent;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
