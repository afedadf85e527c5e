package com.quararen.dailydevotional;

import java.io.Serializable;

/**
 * The service's answer to CheckLatestVersion: whether a newer version is available, and its
 * release content as HTML.
 */
public class NewVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isAvailable;
    public String ReleaseContent;
}
