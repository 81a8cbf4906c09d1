/*
 * Two nullable flags, qr and dashboard; a missing key leaves null, so unboxing to boolean throws
 * NullPointerException.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Permissions {

    private Boolean qr;
    private Boolean dashboard;

    public Boolean getQr() {
        return qr;
    }

    public Boolean getDashboard() {
        return dashboard;
    }

}
