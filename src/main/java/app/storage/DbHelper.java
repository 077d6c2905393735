/*
 * Opens the SQLite database for a given file name and create statement, and does its own version
 * handling when it places the file itself. From Android 10 the standard SQLiteOpenHelper location
 * is used. Below that, the file is opened under the SDK directory, and the create, upgrade or
 * downgrade hook runs inside one transaction before the version is stored. Any failure on that
 * path falls back to the standard location.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import app.device.AppUtils;

import java.io.File;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * These fields are static, so every instance sees the name and version of the most recently
     * constructed helper.
     */
    public static String dbName;
    public static int dbVersion;
    public SQLiteDatabase database;
    public String createSql;

    public DbHelper(Context context, String dbName, String createSql, SQLiteDatabase.CursorFactory factory, int dbVersion) {

        super(context, dbName, factory, dbVersion);
        DbHelper.dbName = dbName;
        this.createSql = createSql;
        DbHelper.dbVersion = dbVersion;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public SQLiteDatabase getDatabase() {
        return this.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return super.getWritableDatabase();
        }
        // Below Android 10 the database is kept in the SDK directory in the app's private storage
        synchronized (this) {
            try {
                if (database != null && !database.isOpen()) {
                    database = null;
                }
                String path = AppUtils.getSdkDirectory();
                if (isSdCardMounted() || path != null) {
                    File dirFile = new File(path);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    // openOrCreateDatabase reports version 0 for a new file, which is how a fresh
                    // database is detected below.
                    database = SQLiteDatabase.openOrCreateDatabase(path + File.separator + dbName, null);
                    int oldVer = database.getVersion();

                    database.beginTransaction();

                    try {

                        // A new file runs onCreate and is stamped with dbVersion, so 0 becomes 2;
                        // an older file goes through onUpgrade. Because setVersion runs inside the
                        // transaction, the version is stored only when the hook succeeds.
                        if (oldVer == 0) {
                            System.out.println("oldVer == 0");
                            onCreate(database);
                        } else if (dbVersion > oldVer) {
                            System.out.println("mVersion > oldVer");
                            onUpgrade(database, oldVer, dbVersion);
                        } else if (dbVersion < oldVer) {
                            System.out.println("mVersion < oldVer");
                            onDowngrade(database, oldVer, dbVersion);
                        }

                        database.setVersion(dbVersion);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return database;
                }
                return super.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();

                return super.getWritableDatabase();
            }
        }

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            // The upgrade just runs the create statement again.
            onCreate(database);
        } catch (SQLiteException e) {
            // The table of the earlier version is already there and keeps its rows.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

}
