/*
 * Wraps one SharedPreferences file and reads and writes string options, a URL and a
 * haptic-feedback flag in it. The file is either Constants.PREF_NAME or a name the caller passes
 * in. Each setter writes through the single editor made in the constructor and calls apply, which
 * saves asynchronously.
 */
package inc.trilokia.addon.instant.boost.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // Shared Preferences
    private SharedPreferences pref;
    // Shared Preferences editor
    private SharedPreferences.Editor editor;
    // Context
    private Context _context;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public PrefManager(Context context, String appPackage) {
        this._context = context;
        pref = _context.getSharedPreferences(appPackage, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setOption(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getOption(String key) {
        return pref.getString(key, "");
    }

    public void setURL(String value) {
        editor.putString("URL", value);
        editor.apply();
    }

    public String getURL() {
        return pref.getString("URL", "");
    }

    public void setVibrate(boolean status) {
        editor.putBoolean(Constants.DEVICE_HAPTIC_FEEDBACK, status);
        editor.apply();
    }

    public boolean getVibrate() {
        // Defaults to true, so vibration is on until setVibrate(false) has been stored.
        return pref.getBoolean(Constants.DEVICE_HAPTIC_FEEDBACK, true);
    }
}
