package com.zenvotro.dheorocketdelivery.db.AgentTable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "agent_table")
public class Agent {

    /**
     * The server's courier id, so inserting a courier again replaces the stored row.
     */
    @PrimaryKey
    private int id;

    private String name;

    private String hub;

    private String photo;

    /**
     * The day the row was fetched, in yyyy/MM/dd form.
     */
    private String updatedAt;

    public Agent(int id, String name, String hub, String photo, String updatedAt) {
        this.id = id;
        this.name = name;
        this.hub = hub;
        this.photo = photo;
        this.updatedAt = updatedAt;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHub() {
        return hub;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
