/*
 * Sets up app-wide services once the process starts: two image libraries, LitePal and a private
 * preferences file, while publishing the application object through a static accessor. The
 * preferences file maps an id string to a stored value through getDownFile and setDownFile, both
 * of which need onCreate to have run first. openDatabase copies the bundled raw database into the
 * app's data directory the first time it is needed and then opens it.
 */
package com.belbetia.cxrz.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belbetia.cxrz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.litepal.LitePal;

public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before the
     * application has been created.
     */
    private static BaseApplication instance;

    public static final String PACKAGE_NAME = "com.belbetia.cxrz";
    /**
     * With the usual "/data" data directory this gives "/data/data/com.belbetia.cxrz".
     */
    public static final String DATABASE_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;
    public static final String DATABASE_FILENAME = "gcxy.db";
    private static SQLiteDatabase database;
    private SharedPreferences sp2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(instance));
        //初始化得sdk
        Fresco.initialize(this);
        // This handle backs getDownFile and setDownFile, so both throw on a null field if they are
        // called before onCreate.
        sp2 = getSharedPreferences("file", MODE_PRIVATE);
        LitePal.initialize(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public String getDownFile(String id) {
        // An id with no stored entry yields the empty string rather than null.
        return sp2.getString(id, "");
    }

    public void setDownFile(String id, String downFile) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        sp2.edit().putString(id, downFile).commit();
    }

    public SQLiteDatabase openDatabase(Context context) {
        File copiedFile = null;
        try {
            String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
            File dir = new File(DATABASE_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The copy happens only when no file exists, so an existing copy is reused as-is and
            // never refreshed from R.raw.gcxy.
            if (!(new File(databaseFilename)).exists()) {
                copiedFile = new File(databaseFilename);
                // 获得封装数据库的输入流
                InputStream is = context.getResources().openRawResource(
                        R.raw.gcxy);
                // 输出流
                FileOutputStream fos = new FileOutputStream(databaseFilename);
                // The resource is streamed in 8192-byte chunks until read returns 0 or -1, so a
                // database of any size is copied without loading it whole.
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

            database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // copiedFile is set only when this call started a copy, so a failure to open a
            // database that already existed leaves that file in place.
            if (copiedFile != null) {
                copiedFile.delete();
            }
        }
        // Reached only after an exception, so callers must handle a null database.
        return null;
    }

}
