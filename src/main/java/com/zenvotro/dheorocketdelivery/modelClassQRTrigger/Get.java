package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Get {

    // Field names match the JSON keys read by Gson
    private String e;
    /**
     * Stays null when the "m" key is missing, so callers must check before reading its data.
     */
    private M m;

    public String getE() {
        return e;
    }

    public M getM() {
        return m;
    }
}
