package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Xiaomi's push SDK, which no registry here serves: only the call this app makes.
 * setAlias keeps the alias the app registers for this device so that a run can read it back.
 */
public class MiPushClient {
    private static final List<String> aliases = new ArrayList<String>();

    /**
     * Only remembers the alias, unlike Xiaomi's SDK, which registers it with its push service.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        if (!aliases.contains(alias)) {
            aliases.add(alias);
        }
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<String>(aliases);
    }
}
