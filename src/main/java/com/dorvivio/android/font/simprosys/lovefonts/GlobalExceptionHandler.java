/*
 * Chains to the default uncaught-exception handler captured at construction, logging at error
 * level under the given tag first.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception under the given name, then hands it on to the handler that was
 * installed before this one.
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String packageName;
    private final String name;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public GlobalExceptionHandler(Context context, String name) {
        this.packageName = context.getPackageName();
        this.name = name;
        // Captured at construction, so an instance made after another was installed chains to that
        // one.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(name, "Uncaught exception in " + thread.getName() + " (" + packageName + ")", throwable);
        // With no earlier handler the exception is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
