package com.caimi.multimediamanager;

import android.app.Application;

/**
 * The multimedia SDK's entry: it keeps the application its image and video tools work in.
 */
public class MultimediaManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
