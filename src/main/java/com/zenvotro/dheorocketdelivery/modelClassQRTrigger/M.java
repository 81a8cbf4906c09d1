/*
 * Pairs a status string with the Data object read from the same JSON object.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class M {
    private String status;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    private Data data;
}
