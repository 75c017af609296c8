/*
 * Robolectric tests for DefaultActivity, opened through the app's own launcher intent.
 * Start.install registers companion packages before a launch, and four helpers drive the activity.
 * find and click locate visible views by their text, next takes started intents from the
 * application's queue, and shownGroup reports which of the four install groups is visible. The
 * tests cover the install groups, store and web links, the licences dialog, the icon-tap unlock,
 * and the renderer callback that saves the GPU name. Each test gets a fresh application from
 * Robolectric, so installs and toasts from one test do not carry into the next.
 */
package inc.trilokia.addon.instant.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import inc.trilokia.addon.instant.boost.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
    private static final String FREE = "inc.trilokia.gfxtool.free";
    private static final String PAID = "inc.trilokia.gfxtool";

    /**
     * Resolves the MAIN/LAUNCHER intent for this package, so the manifest decides which activity
     * opens; the generic return of Start.open is cast to DefaultActivity here.
     */
    private static DefaultActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return Start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Clicks the visible view below root that shows the text. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Depth-first, parent before children, returning the first match. A hidden view cuts off its
     * whole subtree, so text inside a GONE group is never found.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the CharSequence by content, so styled or spanned text still
        // matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Checking instanceof in the loop condition gives plain views zero iterations without a
        // separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Each call removes one intent from the application's started-activity queue and returns null
     * when the queue is empty, so tests must call it once per click, in click order.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks the groups in this order and returns the first visible id. If none is visible it
     * returns 0, which matches no group id in the assertions.
     */
    private static int shownGroup(DefaultActivity activity) {
        for (int id : new int[]{R.id.all, R.id.paid, R.id.free, R.id.none}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) return id;
        }
        return 0;
    }

    /**
     * The decor view is the window root, so find searches the whole screen rather than only the
     * content layout.
     */
    private static View screen(DefaultActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void showsTheVersionAndTheGroupForBothInstalledTools() throws Exception {
        Start.install(FREE, false);
        Start.install(PAID, false);
        DefaultActivity activity = launch();
        assertEquals("Version: 1.4 (Build: 5)", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(R.id.all, shownGroup(activity));
    }

    /**
     * Cases in order: nothing installed shows none; only the free tool shows the paid group; only
     * the paid tool shows the free group; both reinstalled with the system flag show none again.
     * The last case works because install replaces the earlier user-installed entry.
     */
    @Test
    public void eachInstallShowsItsGroupAndSystemInstallsDoNotCount() throws Exception {
        assertEquals(R.id.none, shownGroup(launch()));
        Start.install(FREE, false);
        assertEquals(R.id.paid, shownGroup(launch()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(FREE);
        Start.install(PAID, false);
        assertEquals(R.id.free, shownGroup(launch()));
        Start.install(PAID, true);
        Start.install(FREE, true);
        assertEquals(R.id.none, shownGroup(launch()));
    }

    /**
     * onlyFree belongs to the first launch, and onlyPaid is looked up in a new launch made after
     * the package change. An installed tool opens through its own component; a missing one opens
     * its market details URI.
     */
    @Test
    public void openStartsTheInstalledToolElseItsStorePage() throws Exception {
        Start.install(FREE, false);
        View onlyFree = launch().findViewById(R.id.paid);
        click(onlyFree, "Open free");
        assertEquals(FREE, next().getComponent().getPackageName());
        click(onlyFree, "Get paid");
        assertEquals("market://details?id=" + PAID, next().getDataString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(FREE);
        Start.install(PAID, false);
        View onlyPaid = launch().findViewById(R.id.free);
        click(onlyPaid, "Open paid");
        assertEquals(PAID, next().getComponent().getPackageName());
        click(onlyPaid, "Get free");
        assertEquals("market://details?id=" + FREE, next().getDataString());
    }

    @Test
    public void websiteAndPrivacyPolicyOpenInACustomTab() throws Exception {
        DefaultActivity activity = launch();
        click(screen(activity), "Website");
        Intent tab = next();
        assertEquals("https://apps-maker.example/", tab.getDataString());
        // EXTRA_SESSION is the extra CustomTabsIntent adds, so its presence shows the page went
        // through a custom tab rather than a plain view intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        click(screen(activity), "Privacy");
        assertEquals("https://apps-maker.example/gamers-gltool/addon", next().getDataString());
    }

    @Test
    public void licencesDialogOpensItsPagesAndClosesOnlyByItsButtons() throws Exception {
        DefaultActivity activity = launch();
        click(screen(activity), "Licences");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back and outside taps leave it open; only the OK button and the close
        // view dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        View content = dialog.getWindow().getDecorView();
        click(content, "AndroidX AppCompat");
        assertEquals("https://developer.android.com/jetpack/androidx/releases/appcompat", next().getDataString());
        click(content, "AndroidX Browser");
        assertEquals("https://developer.android.com/jetpack/androidx/releases/browser", next().getDataString());
        click(content, "Material Components");
        assertEquals("https://github.com/material-components/material-components-android", next().getDataString());
        click(content, "OK");
        assertFalse(dialog.isShowing());

        click(screen(activity), "Licences");
        // Each Licences click builds a new dialog, so the second one is fetched again before its
        // close view is clicked.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.close).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void fourIconTapsAfterBothPagesUnlockTheAddon() throws Exception {
        DefaultActivity activity = launch();
        click(screen(activity), "Website");
        click(screen(activity), "Privacy");
        // After both pages were opened, taps count down three, two and one remaining, and the
        // fourth unlocks the addon.
        for (String toast : new String[]{"Tap 3 more times", "Tap 2 more times", "Tap 1 more times", "Easter egg unlocked :)"}) {
            activity.findViewById(R.id.appicon).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        Intent addon = shadowOf(activity).getNextStartedActivity();
        assertEquals("inc.trilokia.addon.instant.boost.LAUNCH_ADDON", addon.getAction());
        // The LAUNCH_ADDON action must resolve through the manifest to LauncherActivity, and the
        // default screen finishes itself.
        assertEquals(LauncherActivity.class.getName(), addon.resolveActivity(activity.getPackageManager()).getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void iconTapsDoNothingUntilBothPagesWereOpened() throws Exception {
        DefaultActivity activity = launch();
        click(screen(activity), "Website");
        // With only one of the two pages opened, four taps produce no toast and do not finish the
        // activity.
        for (int i = 0; i < 4; i++) activity.findViewById(R.id.appicon).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rendererCallbackSavesTheGpuNameAndHidesTheGlView() throws Exception {
        DefaultActivity activity = launch();
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.textView).getParent();
        // The GL view is taken as the last child of the text view's parent.
        View gl = parent.getChildAt(parent.getChildCount() - 1);
        assertTrue(gl instanceof GLSurfaceView);
        // The proxy answers the renderer and vendor queries; the saved value joins them with a
        // single space.
        activity.onSurfaceCreated(Start.gl("Mali-G76", "ARM"), null);
        assertEquals("Mali-G76 ARM", new PrefManager(activity).getOption("GPUNAME"));
        assertEquals(View.GONE, gl.getVisibility());
    }
}
