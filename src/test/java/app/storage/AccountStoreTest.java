/*
 * Runs AccountStore against a real SQLite file through GameHarness, which supplies the activity
 * used for the preferences and the database path. The tests check newest-first ordering, that
 * replacing a name moves it to the front with its new token, deletion, an upgrade from a version-1
 * database, and the twenty-entry cap on the platform list.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Account;

import com.zenleria.spartans.GameHarness;

import java.util.List;

import org.junit.Test;

public class AccountStoreTest extends GameHarness {

    @Test
    public void replaceListLatestHasAndDeleteFollowTheirSql() {
        AccountStore store = AccountStore.getInstance();
        // Both lookups must return null, so the test needs an empty store at its start.
        assertNull(store.getLatestAccount());
        assertNull(store.getLatestPlatformAccount());

        store.replaceAccount(new Account("platform", "ann", "t1"));
        store.replaceAccount(new Account("guest", "device-1", "g1"));
        store.replaceAccount(new Account("platform", "bob", "t2"));
        // After replacing accounts, the lq_sync "changed" flag must be true and the LQUserInfo.db
        // file must exist.
        assertTrue(activity.getSharedPreferences("lq_sync", Context.MODE_PRIVATE).getBoolean("changed", false));
        assertTrue(activity.getDatabasePath("LQUserInfo.db").exists());
        assertEquals("bob", store.getLatestAccount().getName());

        // Replacing ann again adds no row: the list keeps two platform names, ann first with token
        // t3, then bob.
        store.replaceAccount(new Account("platform", "ann", "t3"));
        Account latest = store.getLatestPlatformAccount();
        assertEquals("ann", latest.getName());
        assertEquals("t3", latest.getToken());
        List<Account> platform = store.listPlatformAccounts();
        assertEquals(2, platform.size());
        assertEquals("ann", platform.get(0).getName());
        assertEquals("bob", platform.get(1).getName());

        // A guest becomes the latest account overall but never shows up in the platform lookups,
        // which still give ann.
        store.replaceAccount(new Account("guest", "device-2", "g2"));
        assertEquals("device-2", store.getLatestAccount().getName());
        assertEquals("ann", store.getLatestPlatformAccount().getName());

        assertTrue(store.hasAccount("bob"));
        store.deleteAccount("bob");
        assertFalse(store.hasAccount("bob"));
        assertEquals(List.of("ann"), store.listPlatformAccounts().stream().map(Account::getName).toList());
    }

    @Test
    public void anUpdateFromVersionOneKeepsTheSavedAccounts() {
        // Builds a version-1 file by hand with the old account table, so opening the store must
        // upgrade it without losing rows.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("LQUserInfo.db"), null);
        old.execSQL("create table account(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,type TEXT,token varchar)");
        old.execSQL("insert into account(name, type, token) values ('ann', 'platform', 't1')");
        old.setVersion(1);
        old.close();

        Account kept = AccountStore.getInstance().getLatestAccount();
        assertEquals("ann", kept.getName());
        assertEquals("t1", kept.getToken());
    }

    @Test
    public void thePlatformListHoldsTheNewestTwenty() {
        AccountStore store = AccountStore.getInstance();
        for (int i = 1; i <= 21; i++) {
            store.replaceAccount(new Account("platform", "p" + i, "t" + i));
        }
        List<Account> platform = store.listPlatformAccounts();
        assertEquals(20, platform.size());
        // 21 inserts against a cap of 20: the newest, p21, comes first, p2 comes last and p1 is
        // dropped.
        assertEquals("p21", platform.get(0).getName());
        assertEquals("p2", platform.get(19).getName());
    }
}
