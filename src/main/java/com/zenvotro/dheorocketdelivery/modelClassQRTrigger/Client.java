/*
 * Wraps the ClientMetadata object read from the JSON key metadata; null when that key is missing.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Client {
    private ClientMetadata metadata;

    public ClientMetadata getMetadata() {
        return metadata;
    }
}
