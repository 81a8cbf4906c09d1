/*
 * Top-level container for the done list: a list of Payload entries under payloads, plus account
 * and payment-method strings. Gson fills those strings by field name, since only payloads carries
 * @SerializedName, and every field except payloads has a getter only.
 */
package com.zenvotro.dheorocketdelivery.modelClassDoneList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class M {

    private String client_status;

    private String acc_name;
    private String account_num;
    private String branch;
    private String bank;

    private String bkashNumber;
    private String bkashType;
    private String paymentMethod;


    @SerializedName("payloads")
    @Expose
    private List<Payload> payloads = null;

    public String getClient_status() {
        return client_status;
    }

    public String getAcc_name() {
        return acc_name;
    }

    public String getAccount_num() {
        return account_num;
    }

    public String getBranch() {
        return branch;
    }

    public String getBank() {
        return bank;
    }

    public String getBkashNumber() {
        return bkashNumber;
    }

    /**
     * Returns the bkashType field despite the accessor's different name; the JSON key, matched by
     * field name, is bkashType.
     */
    public String getBkashAcType() {
        return bkashType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public List<Payload> getPayloads() {
        return payloads;
    }

    public void setPayloads(List<Payload> payloads) {
        this.payloads = payloads;
    }

}
