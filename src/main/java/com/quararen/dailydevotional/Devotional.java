/*
 * Holds one devotional's numeric id plus a title, reading and text for both the morning and the
 * evening, all in public fields. The class is Serializable so the whole record can pass through
 * Java serialization.
 */
package com.quararen.dailydevotional;

import java.io.Serializable;

public class Devotional implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved or sent forms readable while the fields stay the same;
     * changing the fields without this value can make deserialization fail.
     */
    private static final long serialVersionUID = 1L;
    public int iDevotionalID;
    public String strDevotionalMorningReadingTitle;
    public String strDevotionalMorningReading;
    public String strDevotionalMorningText;
    public String strDevotionalEveningReadingTitle;
    public String strDevotionalEveningReading;
    public String strDevotionalEveningText;

    /**
     * The six string arguments share one type, so swapping two still compiles; callers must pass
     * morning title, reading and text, then the evening ones, in that order.
     */
    public Devotional(int iDevotionalID, String strDevotionalMorningReadingTitle, String strDevotionalMorningReading, String strDevotionalMorningText, String strDevotionalEveningReadingTitle, String strDevotionalEveningReading, String strDevotionalEveningText) {

        this.iDevotionalID = iDevotionalID;
        this.strDevotionalMorningReadingTitle = strDevotionalMorningReadingTitle;
        this.strDevotionalMorningReading = strDevotionalMorningReading;
        this.strDevotionalMorningText = strDevotionalMorningText;
        this.strDevotionalEveningReadingTitle = strDevotionalEveningReadingTitle;
        this.strDevotionalEveningReading = strDevotionalEveningReading;
        this.strDevotionalEveningText = strDevotionalEveningText;

    }
}
