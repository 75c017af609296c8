/*
 * Robolectric tests for two Utils helpers. makeToast is checked for its custom toast view, with
 * white text, the toast shape background, the given icon and a long duration. calculateFreedRAM is
 * checked with memory info set on the ActivityManager shadow, which gives a fixed amount of free
 * memory.
 */
package inc.trilokia.addon.instant.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import inc.trilokia.addon.instant.boost.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void makeToastShowsTheTextInWhiteOnTheToastShapeWithTheIcon() {
        Utils.makeToast(app, "Freed", R.drawable.ic_launcher);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        TextView text = toast.getView().findViewById(R.id.toast_text);
        assertEquals("Freed", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(R.drawable.toast_shape, shadowOf(toast.getView().findViewById(R.id.toast_type).getBackground()).getCreatedFromResId());
        ImageView icon = toast.getView().findViewById(R.id.toast_icon);
        assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void freedRamIsTheRiseInFreeMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 0x100000 bytes is one MB, so the free memory is exactly 500 MB.
        memory.availMem = 500L * 0x100000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The toast shows current free MB minus the given earlier value: 500 - 300 = 200 and 500 -
        // 495 = 5.
        Utils.calculateFreedRAM(app, 300);
        assertEquals("200 MB of RAM freed", ShadowToast.getTextOfLatestToast());
        Utils.calculateFreedRAM(app, 495);
        assertEquals("5 MB of RAM freed", ShadowToast.getTextOfLatestToast());
        // 500 - 600 would be negative, but the toast reports 0 instead.
        Utils.calculateFreedRAM(app, 600);
        assertEquals("0 MB of RAM freed", ShadowToast.getTextOfLatestToast());
    }
}
