/*
 * Holds name and number strings read from keys of the same names; Gson sets them by reflection, as
 * there are no setters.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class ClientMetadata {

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String number;
}
