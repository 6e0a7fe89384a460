// Stand-in for LitePal 1.x's Connector: opens the one SQLite file (litepal.db) that holds every model table.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class Connector {
    private static SQLiteDatabase db;
    private static Context openedFor;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        if (db == null || openedFor != context) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            openedFor = context;
        }
        return db;
    }
}
