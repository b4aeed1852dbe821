/*
 * Holds the running application in a static field set in onCreate. Before that, including while
 * content providers are created (they come earlier), getInstance returns null.
 */
package com.mivorio.dev623845.app692457;

import android.app.Application;

/**
 * The application; keeps its instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
