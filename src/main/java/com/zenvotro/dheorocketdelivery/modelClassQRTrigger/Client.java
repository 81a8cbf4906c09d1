package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Client {
    private Metadata__ metadata;

    public Metadata__ getMetadata() {
        return metadata;
    }
}
