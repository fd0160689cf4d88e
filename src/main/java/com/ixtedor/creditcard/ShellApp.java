/*
 * Declares the application class and leaves startup to the default behaviour.
 */
package com.ixtedor.creditcard;

import android.app.Application;

public class ShellApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
