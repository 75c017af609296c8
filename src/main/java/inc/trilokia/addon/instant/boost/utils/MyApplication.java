package inc.trilokia.addon.instant.boost.utils;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. It hands out the application context to helpers
 * that have none of their own, such as Utils.vibratephone.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
