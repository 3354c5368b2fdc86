/*
 * Stores a single launch count in the app's private launch_counter preferences file; it reads 0
 * before the first write, and apply stores the value in the background while later reads see it at
 * once.
 */
package com.rallanex.chilat_jadid.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LaunchCounter {

    private static final String LAUNCH_COUNT = "launch_count";
    private final SharedPreferences preferences;

    public LaunchCounter(Context context) {
        preferences = context.getSharedPreferences("launch_counter", Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return preferences.getInt(LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int launchCount) {
        preferences.edit().putInt(LAUNCH_COUNT, launchCount).apply();
    }
}
