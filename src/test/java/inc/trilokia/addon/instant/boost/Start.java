package inc.trilokia.addon.instant.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * The app's start under Robolectric, its Android host here. It registers the companion tools named
 * on the command line as installed, opens DefaultActivity from the manifest's MAIN/LAUNCHER entry,
 * then LauncherActivity from the LAUNCH_ADDON intent with the given extras, and for each screen
 * prints its texts and saves a PNG of the window under target/.
 * Stand-in for the device's GPU: a GLSurfaceView gets no surface here, so the start calls the
 * renderer callback itself with a GL10 proxy that answers the renderer and vendor given.
 * Run: mvn test -Dtest=Start [-Dinstalled=inc.trilokia.gfxtool,inc.trilokia.gfxtool.free]
 * [-Drenderer="Adreno (TM) 640"] [-Dvendor=Qualcomm] [-Dtheme=1..8] [-Dhaptic=false]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String name : System.getProperty("installed", "").split(",")) {
            if (!name.isEmpty()) install(name, false);
        }
        DefaultActivity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        launcher.onSurfaceCreated(gl(System.getProperty("renderer", "Adreno (TM) 640"), System.getProperty("vendor", "Qualcomm")), null);
        show(launcher, "default");
        Intent addon = new Intent("inc.trilokia.addon.instant.boost.LAUNCH_ADDON")
                .putExtra("THEME_CODE", Integer.parseInt(System.getProperty("theme", "1")))
                .putExtra("HAPTIC_FEEDBACK", Boolean.parseBoolean(System.getProperty("haptic", "true")));
        show(open(addon), "addon");
    }

    /** Registers an installed package with a launcher activity, as the device would have it. */
    static void install(String name, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(name, name + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Opens the activity that the intent resolves to through the manifest. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        String name = intent.resolveActivity(app.getPackageManager()).getClassName();
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
    }

    /** The GPU: a GL10 whose glGetString answers the renderer and vendor. */
    static GL10 gl(String renderer, String vendor) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? ((int) args[0] == GL10.GL_RENDERER ? renderer : vendor) : null);
    }

    private static void show(Activity activity, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(window);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
