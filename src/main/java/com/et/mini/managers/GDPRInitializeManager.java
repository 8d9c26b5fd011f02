package com.et.mini.managers;

import com.et.mini.models.EULocationModel;

/**
 * Knows whether the user is in the EU, from the location lookup Splash makes (EULocationModel),
 * and whether analytics may be sent. Until the lookup answers the user counts as outside the EU.
 */
public class GDPRInitializeManager {

    /** The location value the lookup answers for a user in the EU. */
    public static final String EU = "EU";

    private static GDPRInitializeManager instance;

    /**
     * These are volatile so that a write on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile boolean inEU;
    private volatile boolean gaInitialised;

    public static synchronized GDPRInitializeManager getInstance() {
        if (instance == null) {
            instance = new GDPRInitializeManager();
        }
        return instance;
    }

    /** Takes the lookup's answer; a missing answer leaves the user outside the EU. */
    public void setLocation(EULocationModel model) {
        // Case is ignored, so "eu" also counts. A null location string makes equalsIgnoreCase
        // return false, which leaves the user outside the EU.
        inEU = model != null && EU.equalsIgnoreCase(model.getLocation());
    }

    public boolean isInEU() {
        return inEU;
    }

    /** Splash calls this once the analytics tracker has been set up. */
    public void setGAInitialised(boolean initialised) {
        gaInitialised = initialised;
    }

    /** Analytics go out only once the tracker is set up, and never for a user in the EU. */
    public boolean isGAEnable() {
        return gaInitialised && !inEU;
    }
}
