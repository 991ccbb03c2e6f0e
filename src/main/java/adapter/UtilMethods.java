/*
 * Saves and reads String values in the default SharedPreferences; savePreference commits
 * synchronously, and a key never saved reads back as an empty string.
 */
package adapter;

import android.content.Context;
import android.preference.PreferenceManager;

public class UtilMethods {

    public static void savePreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static String getPreferenceString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
