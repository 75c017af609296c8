/*
 * Static helpers for device feedback and memory: a fixed 200 ms vibration, and a toast built from
 * a custom layout. A RAM cleanup asks the system to kill background processes of non-system apps,
 * then toasts how much available memory grew. The cleanup compares against the static beforeRAM,
 * so a caller must store a getFreeRAM reading there before calling doFreeSomeRAM. Otherwise the
 * baseline is 0 and the whole current free amount is reported as freed.
 */
package inc.trilokia.addon.instant.boost.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import inc.trilokia.addon.instant.boost.R;

public class Utils {

    public static long beforeRAM = 0;

    public static void vibratephone() {
        Vibrator v = (Vibrator) MyApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later take a VibrationEffect; older releases use the duration-only overload,
        // both for 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }

    public static void makeToast(Context context, String text, int drawable) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);

        // Inflated with no parent, so layout params on the root of custom_toast are not applied
        // before the view is handed to setView.
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, null, false);

        TextView textView = layout.findViewById(R.id.toast_text);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);

        LinearLayout toastBack = layout.findViewById(R.id.toast_type);
        ImageView toastIcon = layout.findViewById(R.id.toast_icon);

        toastBack.setBackgroundResource(R.drawable.toast_shape);
        toastIcon.setImageResource(drawable);

        toast.setView(layout);
        toast.show();
    }

    public static void doFreeSomeRAM(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationInfo> infoList = context.getPackageManager().getInstalledApplications(0);
            String packageName;
            for (ApplicationInfo info : infoList) {
                // Skip system apps
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packageName = info.packageName;
                    // One package name is excluded from killing even when it is not a system app.
                    if (!packageName.equals("inc.trilokia.gfxtool")) {
                        am.killBackgroundProcesses(packageName);
                    }
                }
            }
            calculateFreedRAM(context, Utils.beforeRAM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void calculateFreedRAM(Context context, long before) {
        long after = Utils.getFreeRAM(context);
        long res = 0;
        // Drops are reported as 0: before 1500 MB and after 1400 MB gives 0, while 1200 to 1500
        // gives 300.
        if(after > before)
            res = after - before;
        Toast.makeText(context, res + " " + context.getString(R.string.optimized_ram), Toast.LENGTH_SHORT).show();
    }

    public static long getFreeRAM(Context context) {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(mi);
                // Get Available RAM in MB
                return mi.availMem / 0x100000L;   // 0x100000L == 1048576L bytes per MB
            } else
                return 0;
        } catch (Exception e) {
            // Any failure reads as 0 MB; used as a baseline, that makes the whole later free
            // amount count as freed.
            return 0;
        }
    }
}
