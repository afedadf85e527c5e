/*
 * Serializable holder for a single reading, which DevotionalMainActivity receives through its
 * "DevotionalData" intent extra and then shows, shares or stores as a favourite.
 */
package com.quararen.dailydevotional;

import java.io.Serializable;

public class DevotionalType implements Serializable {
    private static final long serialVersionUID = 1L;
    public int iDevotionalID;
    public String strDevotionalReadingTitle;
    public String strDevotionalReading;
    public String strDevotionalText;
    /**
     * Saved as the DevotionalType column of a favourite, where a daily devotional uses "M" or "E"
     * instead.
     */
    public String strDevotionalType;

    public DevotionalType(int iDevotionalID, String strDevotionalReadingTitle,
                          String strDevotionalReading, String strDevotionalText, String strDevotionalType) {

        this.iDevotionalID             = iDevotionalID;
        this.strDevotionalReadingTitle = strDevotionalReadingTitle;
        this.strDevotionalReading      = strDevotionalReading;
        this.strDevotionalText         = strDevotionalText;
        this.strDevotionalType         = strDevotionalType;

    }
}
