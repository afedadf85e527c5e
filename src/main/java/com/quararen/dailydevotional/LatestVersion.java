package com.quararen.dailydevotional;

import java.io.Serializable;

/**
 * A serializable holder that WebServiceCallLive declares beside NewVersion; nothing fills or reads
 * one yet.
 */
public class LatestVersion implements Serializable {
    private static final long serialVersionUID = 1L;
}
