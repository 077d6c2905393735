/*
 * Keeps saved login accounts (name, type, token) in a SQLite table named account and reads them
 * back newest first by the autoincrement _id. All reads and writes go through DbHelper, which
 * creates the table on first open. Every method opens the database and closes it again before
 * returning, so no handle is held between calls. replaceAccount keeps names unique by deleting any
 * row with the same name before inserting, which also moves that account to the newest position.
 */
package app.storage;

import app.model.Account;

import app.logging.ToastLogger;
import app.sync.DataSyncer;

import app.device.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AccountStore {
    public DbHelper dbHelper;
    public Context context;
    public static AccountStore instance;

    public AccountStore(Context context) {
        this.context = context;
        // Uses version 2, with the create statement as the only schema step; DbHelper runs it on a
        // new file and again on upgrade.
        this.dbHelper = new DbHelper(this.context, "LQUserInfo.db", "create table account(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,type TEXT,token varchar)", null, 2);
    }

    /**
     * Needs AppUtils.init to have run first, since the context comes from AppUtils.getAppContext.
     */
    public static AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore(AppUtils.getAppContext());
        }

        return instance;
    }

    public List<Account> listPlatformAccounts() {
        // Returns only platform-type rows, at most 20 (offset 0, count 20), highest _id first, so
        // the most recently saved account comes first.
        Cursor cursor = dbHelper.getDatabase().rawQuery("select * from account where type='platform' order by _id desc limit 0,20", null);
        List<Account> userInfoList = new ArrayList<Account>();
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the column order of the table does not matter;
            // Account takes type, name and token in that order.
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String token = cursor.getString(cursor.getColumnIndex("token"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            userInfoList.add(new Account(type, name, token));
        }
        cursor.close();
        dbHelper.close();
        return userInfoList;
    }


    public Account getLatestAccount() {
        // Only the first row of the descending order is read, so this returns the newest account
        // of any type, or null when the table is empty.
        Cursor cursor = dbHelper.getDatabase().rawQuery("select * from account order by _id desc", null);
        Account account = null;
        if (cursor.moveToFirst()) {//游标移到第一项
            String name = cursor.getString(cursor.getColumnIndex("name"));//取出
            String token = cursor.getString(cursor.getColumnIndex("token"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            account = new Account(type, name, token);
        }
        cursor.close();
        dbHelper.close();
        return account;

    }

    public Account getLatestPlatformAccount() {
        ToastLogger.debug("select * from account where type='platform' order by _id desc");
        Cursor cursor = dbHelper.getDatabase().rawQuery("select * from account where type='platform' order by _id desc", null);
        Account account = null;
        if (cursor.moveToFirst()) {//游标移到第一项
            String name = cursor.getString(cursor.getColumnIndex("name"));//取出
            String token = cursor.getString(cursor.getColumnIndex("token"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            account = new Account(type, name, token);
        }
        cursor.close();
        dbHelper.close();
        return account;

    }


    /**
     * Deleting and then inserting gives the account a new, highest _id, so saving an existing name
     * makes it the latest account for getLatestAccount.
     */
    public void replaceAccount(Account account) {
        if (account == null) {
            return;
        }
        String name = account.getName();
        if (hasAccount(name)) {
            deleteAccount(name);
        }
        insertAccount(account);
    }

    public boolean hasAccount(String name) {
        Cursor cursor = dbHelper.getDatabase().rawQuery("select * from account where name = ?", new String[]{name});
        int count = cursor.getCount();
        cursor.close();
        dbHelper.close();
        return count > 0;
    }

    public void insertAccount(Account account) {

        // A new DataSyncer is marked changed before the row is written.
        new DataSyncer(context).setChanged(true);
        SQLiteDatabase database = this.dbHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", account.getName());
        values.put("token", account.getToken());
        values.put("type", account.getType());
        database.insert("account", null, values);
        dbHelper.close();
    }

    public void deleteAccount(String name) {
        SQLiteDatabase sqliteDatabase = this.dbHelper.getDatabase();
        sqliteDatabase.delete("account", "name = ?", new String[]{name});
        sqliteDatabase.close();
    }

}
