/*
 * Wraps the Permissions object read from the key permissions; null when that key is absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class SessionMetadata {

    private Permissions permissions;

    public Permissions getPermissions() {
        return permissions;
    }
}
