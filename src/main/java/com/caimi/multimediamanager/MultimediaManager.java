/*
 * init takes the Application but does nothing with it, so calling it has no effect.
 */
package com.caimi.multimediamanager;

import android.app.Application;

/**
 * The multimedia SDK's entry. Nothing in the app uses its image and video tools, so init has
 * nothing to set up.
 */
public class MultimediaManager {

    public static void init(Application app) {
    }
}
