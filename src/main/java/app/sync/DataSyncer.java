/*
 * Sets the "changed" flag in the private "lq_sync" preferences; apply() updates memory at once and
 * writes to disk in the background.
 */
package app.sync;

import android.content.Context;

/**
 * Marks the saved accounts as changed since the last sync, in the app's SharedPreferences.
 */
public class DataSyncer {
    private Context context;

    public DataSyncer(Context context) {
        this.context = context;
    }

    public void setChanged(boolean changed) {
        context.getSharedPreferences("lq_sync", Context.MODE_PRIVATE).edit().putBoolean("changed", changed).apply();
    }
}
