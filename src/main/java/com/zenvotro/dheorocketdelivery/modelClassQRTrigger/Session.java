package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Session {

    public String getId() {
        return id;
    }

    public SessionMetadata getMetadata() {
        return metadata;
    }

    private String id;
    /**
     * The type is SessionMetadata, not Metadata, though the JSON key is still "metadata".
     */
    private SessionMetadata metadata;

}
