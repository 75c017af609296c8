/*
 * Robolectric tests for LauncherActivity, opened through the LAUNCH_ADDON action with THEME_CODE
 * and HAPTIC_FEEDBACK extras. The @Config shadow replaces ActivityManager.killBackgroundProcesses
 * with a recorder, so a Boost click lists the packages it would kill instead of touching
 * processes. The helpers read resource colors, the resolved theme's colorPrimary, a TextView's
 * text and the vibrator's last duration. The tests cover the theme code mapping, the saved haptic
 * setting, the GPU family labels built from the saved GPUNAME, the Boost action, and the link
 * buttons.
 */
package inc.trilokia.addon.instant.boost;

import static inc.trilokia.addon.instant.boost.DefaultActivityTest.click;
import static inc.trilokia.addon.instant.boost.DefaultActivityTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import inc.trilokia.addon.instant.boost.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherActivityTest.RecordingActivityManager.class)
public class LauncherActivityTest {

    /** Records every package whose background processes were to be killed. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * Static, so it is shared by every instance; the boost test clears it before opening the
         * activity so that only its own click is recorded.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Codes 1 to 8 pick a theme; any other code, such as the 0 most tests use, leaves the manifest
     * theme in place.
     */
    private static Intent addon(int theme) {
        return new Intent("inc.trilokia.addon.instant.boost.LAUNCH_ADDON").putExtra("THEME_CODE", theme);
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    private static int colorPrimary(LauncherActivity activity) {
        TypedValue value = new TypedValue();
        // resolveRefs set to true makes value.data hold the final color int rather than a
        // reference to a color resource.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static String text(LauncherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private long vibrated() {
        // Returns the duration of the last vibrate call, or 0 when nothing vibrated.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void themeCodeAppliesItsThemeAndHapticFeedbackIsSaved() throws Exception {
        // Code 2 is even, so it picks the dark bars; (2 - 1) / 2 = 0 selects the first family
        // color.
        LauncherActivity activity = Start.open(addon(2).putExtra("HAPTIC_FEEDBACK", false));
        assertEquals(color(R.color.adreno), colorPrimary(activity));
        assertEquals(color(R.color.dkstatusbar), activity.getWindow().getStatusBarColor());
        assertEquals(color(R.color.dkstatusbar), activity.getWindow().getNavigationBarColor());
        assertFalse(new PrefManager(activity).getVibrate());
    }

    @Test
    public void everyThemeCodeGetsItsFamilyAndBarsAndOtherCodesKeepTheManifestTheme() throws Exception {
        int[] families = {R.color.adreno, R.color.nvidia, R.color.mali, R.color.powervr};
        // For each code, families[(code - 1) / 2] is the primary color: codes 5 and 6 both give
        // index 2. Odd codes get white status and navigation bars with the light-status-bar flag
        // set, and even codes get the dark bar color without it.
        for (int code = 1; code <= 8; code++) {
            LauncherActivity activity = Start.open(addon(code));
            boolean light = code % 2 == 1;
            assertEquals("code " + code, color(families[(code - 1) / 2]), colorPrimary(activity));
            assertEquals(light ? Color.WHITE : color(R.color.dkstatusbar), activity.getWindow().getStatusBarColor());
            assertEquals(color(light ? R.color.colorWhite : R.color.dkstatusbar), activity.getWindow().getNavigationBarColor());
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            assertEquals(light, (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        }
        // Code 9 is outside 1 to 8, so the manifest theme's colorPrimaryDark stays as
        // colorPrimary. With no HAPTIC_FEEDBACK extra, the saved setting reads true.
        LauncherActivity plain = Start.open(addon(9));
        assertEquals(color(R.color.colorPrimaryDark), colorPrimary(plain));
        assertTrue(new PrefManager(plain).getVibrate());
    }

    @Test
    public void savedGpuNameLabelsTheFamily() throws Exception {
        // Saved before the activity opens, so the labels are computed from it during setup.
        new PrefManager(app).setOption("GPUNAME", "Adreno (TM) 640 Qualcomm");
        LauncherActivity activity = Start.open(addon(0));
        assertEquals("Adreno", text(activity, R.id.tvXmlName));
        assertEquals("Qualcomm", text(activity, R.id.tvAuthor));
    }

    @Test
    public void everyGpuFamilyAndUnknownOnes() throws Exception {
        LauncherActivity nothingSaved = Start.open(addon(0));
        assertEquals("Unknown", text(nothingSaved, R.id.tvXmlName));
        // Each row holds a saved name, the expected family label and the expected vendor label. A
        // string that matches no family gives Unknown for both, and with nothing saved the family
        // label is Unknown too.
        String[][] cases = {{"NVIDIA Tegra 3 NVIDIA Corporation", "Tegra", "Nvidia"}, {"Mali-G76 ARM", "Mali", "ARM"},
                {"PowerVR Rogue GE8320 Imagination Technologies", "Powervr", "Imagination"},
                {"llvmpipe Mesa", "Unknown", "Unknown"}};
        for (String[] gpu : cases) {
            new PrefManager(app).setOption("GPUNAME", gpu[0]);
            LauncherActivity activity = Start.open(addon(0));
            assertEquals(gpu[1], text(activity, R.id.tvXmlName));
            assertEquals(gpu[2], text(activity, R.id.tvAuthor));
        }
    }

    @Test
    public void boostKillsOtherAppsInTheBackgroundVibratesAndToastsTheFreedRam() throws Exception {
        // One user app, the companion tool and one system app are installed, so the kill list
        // shows which packages Boost skips.
        Start.install("com.example.game", false);
        Start.install("inc.trilokia.gfxtool", false);
        Start.install("com.example.system", true);
        RecordingActivityManager.killed.clear();
        LauncherActivity activity = Start.open(addon(0));
        click(activity.getWindow().getDecorView(), "Boost");
        assertTrue(ShadowToast.showedToast("CPU optimized"));
        // Two toasts follow the click; the freed amount depends on the shadow's memory info, so
        // only its format is checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("\\d+ MB of RAM freed"));
        // 200 ms is the vibration given when haptic feedback is on, the default here.
        assertEquals(200, vibrated());
        assertTrue(RecordingActivityManager.killed.contains("com.example.game"));
        assertFalse(RecordingActivityManager.killed.contains("inc.trilokia.gfxtool"));
        assertFalse(RecordingActivityManager.killed.contains("com.example.system"));
    }

    @Test
    public void boostDoesNotVibrateWithHapticFeedbackOff() throws Exception {
        // With the saved haptic setting false, Boost leaves the vibrator untouched and its
        // recorded duration stays 0.
        LauncherActivity activity = Start.open(addon(0).putExtra("HAPTIC_FEEDBACK", false));
        click(activity.getWindow().getDecorView(), "Boost");
        assertEquals(0, vibrated());
    }

    @Test
    public void rateShareContactAndWebsiteOpenTheirPages() throws Exception {
        View screen = Start.open(addon(0)).getWindow().getDecorView();
        String packageName = "inc.trilokia.addon.instant.boost";
        click(screen, "Rate");
        assertEquals(app.getString(R.string.review), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + packageName, next().getDataString());
        click(screen, "Share");
        // Share and Contact start a chooser, so the intent to check is the one wrapped in its
        // EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the share string resource followed directly by the package name.
        assertEquals(app.getString(R.string.share) + packageName, share.getStringExtra(Intent.EXTRA_TEXT));
        click(screen, "Contact");
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@apps-maker.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Support for Instant Boost", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(screen, "Website");
        assertEquals("https://apps-maker.example", next().getDataString());
    }
}
