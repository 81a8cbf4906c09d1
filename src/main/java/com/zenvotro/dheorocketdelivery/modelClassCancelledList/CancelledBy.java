/*
 * Read-only holder for the cancelled_by object, filled by Gson through reflection because it has
 * no setters; both Boolean flags stay null when their keys are absent.
 */
package com.zenvotro.dheorocketdelivery.modelClassCancelledList;

public class CancelledBy {

    private String name;
    private Boolean merchant;
    private Boolean  hub_team;

    public Boolean getMerchant() {
        return merchant;
    }

    public String getName() {
        return name;
    }

    public Boolean getHub_team() {
        return hub_team;
    }

}
