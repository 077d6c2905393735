/*
 * Hands out a new, empty, untyped HashMap on every call, never a shared one.
 */
package app.tracking;

import java.util.HashMap;

public class AnalyticsBase {

    public HashMap newParams() {
        return new HashMap();
    }
}
