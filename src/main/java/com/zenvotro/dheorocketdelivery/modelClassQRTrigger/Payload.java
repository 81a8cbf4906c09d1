/*
 * Groups the client, metadata and state objects of one payload; each getter returns null when its
 * key is missing from the JSON.
 */
package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Payload {
    public Client getClient() {
        return client;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public State getState() {
        return state;
    }

    private Client client;
    private Metadata metadata;
    private State state;
}
