/*
 * Gson fills one slot entry from snake-case keys: identifying strings, two Date fields parsed
 * during deserialization, an int flag and several string fields. agent is the only field with a
 * setter, so it is the one value other code can replace after parsing.
 */
package com.zenvotro.dheorocketdelivery.modelClassPickup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class M {

    @SerializedName("slot_id")
    @Expose
    private String slot_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * The Gson instance's Date adapter parses this value. A format that adapter rejects makes the
     * whole parse throw rather than leave the field null.
     */
    @SerializedName("slot_start")
    @Expose
    private Date slotStart;
    @SerializedName("slot_end")
    @Expose
    private Date slotEnd;
    @SerializedName("sms_notified")
    @Expose
    private int sms_notified;
    /**
     * These flags are Strings, so a JSON true arrives as "true" and a number such as 1 arrives as
     * "1". Compare them as text, not as booleans.
     */
    @SerializedName("missed_call")
    @Expose
    private String missed_call;
    @SerializedName("is_cancelled")
    @Expose
    private String is_cancelled;
    @SerializedName("pickup_note")
    @Expose
    private String pickup_note;
    @SerializedName("agent")
    @Expose
    private String agent;

    public String getSlot_id() {
        return slot_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public Date getSlotStart() {
        return slotStart;
    }

    public Date getSlotEnd() {
        return slotEnd;
    }

    public int getSms_notified() {
        return sms_notified;
    }

    public String getMissed_call() {
        return missed_call;
    }

    public String getIs_cancelled() {
        return is_cancelled;
    }

    public String getPickup_note() {
        return pickup_note;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

}
