package com.zenvotro.dheorocketdelivery.modelClassQRTrigger;

public class Session {

    public String getId() {
        return id;
    }

    public Metadata_ getMetadata() {
        return metadata;
    }

    private String id;
    /**
     * The type is Metadata_, not Metadata, though the JSON key is still "metadata".
     */
    private Metadata_ metadata;

}
