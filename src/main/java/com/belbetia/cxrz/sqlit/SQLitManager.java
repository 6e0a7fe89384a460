package com.belbetia.cxrz.sqlit;

import android.content.Context;

/**
 * Hands out the one DatabaseHelper of the application, so every screen shares one connection.
 */
public class SQLitManager {

    private static DatabaseHelper helper;
    private static Context appContext;

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || appContext != app) {
            helper = new DatabaseHelper(app);
            appContext = app;
        }
        return helper;
    }
}
