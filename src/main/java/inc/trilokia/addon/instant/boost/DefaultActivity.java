/*
 * Shows a landing screen that finds two companion tool packages, reads the device GPU name once
 * through a throwaway OpenGL surface, and links out to web pages and a licenses dialog. onCreate
 * inflates the layout and attaches a GLSurfaceView that this activity renders. It then scans
 * installed non-system packages to set fversion and pversion, and picks which button group to show
 * from those two flags. The GL thread calls onSurfaceCreated, which reads the renderer and vendor
 * strings and hands them to the UI thread to store under the "GPUNAME" preference and hide the
 * surface. openWebsite and openPrivacyPolicy set webCheck and privacyCheck, and the app icon's tap
 * counter needs both before it launches the addon action.
 */
package inc.trilokia.addon.instant.boost;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import inc.trilokia.addon.instant.boost.utils.PrefManager;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DefaultActivity extends AppCompatActivity implements GLSurfaceView.Renderer {

    /**
     * gpudetail is written on the GL thread and read in the Runnable posted to the UI thread;
     * toast keeps the last shown toast so showToast can cancel it.
     */
    private TextView textView; private Toast toast; private StringBuilder sb; private GLSurfaceView glSurfaceView; String gpudetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_default);
        prefManager = new PrefManager(this);
        textView = findViewById(R.id.textView);open = findViewById(R.id.tv_open); note = findViewById(R.id.tv_note); version = findViewById(R.id.tv_version);
        changeStatusBarColor();
        glSurfaceView = new GLSurfaceView(this); // GLSurfaceView is used to create an OpenGL EGL context
        // The renderer only starts once the view is attached to the window, which the next line
        // does by adding it to the same parent as textView.
        glSurfaceView.setRenderer(this);
        ((ViewGroup) textView.getParent()).addView(glSurfaceView);
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, so dark bar icons and the white
        // navigation bar are only applied from Android O on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));}
        // For versionName 1.4 and versionCode 5 the label reads "Version: 1.4 (Build: 5)"; if the
        // lookup throws, the label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            version.setText("Version: "+versionName+" (Build: "+versionCode+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // After both the website and the privacy policy were opened, four taps on the icon launch the addon
        findViewById(R.id.appicon).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // & on two booleans is true only when both pages were opened; taps made before
                // that are ignored and are not counted.
                if(webCheck & privacyCheck){
                    tap+=1;
                    // Taps 1, 2 and 3 show "Tap 3 more times", "Tap 2 more times" and "Tap 1 more
                    // times"; the fourth resets the counter and both page flags, then fires the
                    // addon action and closes this screen.
                    if(tap==4){
                        tap=0;webCheck= false; privacyCheck = false; showToast("Easter egg unlocked :)");
                        Intent launchIntent = new Intent();
                        launchIntent.setAction("inc.trilokia.addon.instant.boost.LAUNCH_ADDON");startActivity(launchIntent);
                        finish();
                    }
                    else {
                        showToast("Tap " + (4 - tap) + " more times");
                    }
                }
            }
        });
        // Flag 0 asks for no extra package details, because only the package name and the
        // application flags are read.
        PackageManager packageManager = getPackageManager();List<PackageInfo> packages = packageManager.getInstalledPackages(0); //0 is enough for you
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            // Preinstalled system packages are skipped, so only user-installed copies of the two
            // tools set the flags.
            if (!isSystemPackage(p)) {

                if(p.applicationInfo.packageName.equals("inc.trilokia.gfxtool")){pversion=true;}
                if(p.applicationInfo.packageName.equals("inc.trilokia.gfxtool.free")){fversion=true;}

            }
        }
        // Exactly one of four groups becomes visible: "all" when both tools are installed, "paid"
        // (offering the paid download) when only the free one is, "free" when only the paid one
        // is, and "none" otherwise.
        if(fversion&pversion) {
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            open.setText("Please launch either free or paid version from below");
            note.setText("Note: Above button will you to Gamers GlTool");
        }
        else if(fversion){
            open.setText("Please launch the installed app or install paid app");
            note.setText("Note: Download button will redirect you to Google Play Store");
            findViewById(R.id.paid).setVisibility(View.VISIBLE);
        }
        else if(pversion){
            open.setText("Please launch the installed app or install the free app");
            note.setText("Note: Download button will redirect you to Google Play Store");
            findViewById(R.id.free).setVisibility(View.VISIBLE);
        }
        else {findViewById(R.id.none).setVisibility(View.VISIBLE);}
    }
    /**
     * Tests the FLAG_SYSTEM bit of the package's application flags; a nonzero result marks an app
     * that is part of the system image.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {

        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    }
    /**
     * tap counts icon taps toward four; webCheck and privacyCheck gate that counter and are set by
     * openWebsite and openPrivacyPolicy.
     */
    int tap = 0; boolean webCheck = false; boolean privacyCheck = false;
    boolean fversion = false; boolean pversion = false; PrefManager prefManager;TextView note; TextView open; TextView version;
    /**
     * Cancelling the previous toast first makes rapid taps replace the message at once instead of
     * queuing several toasts.
     */
    public void showToast(final String msg) {

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(),
                msg, Toast.LENGTH_SHORT); toast.show();

    }

    /**
     * Uses the fversion result of the onCreate scan: if the free tool was found, it launches it;
     * otherwise it opens its store listing through a market: URI.
     */
    public void openFreeVersion(View v){
        Intent intent;
        if(fversion){
            intent = getPackageManager().getLaunchIntentForPackage("inc.trilokia.gfxtool.free");
        }
        else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "inc.trilokia.gfxtool.free"));
        }
        startActivity(intent);

    }
    /**
     * Same choice as openFreeVersion, made from pversion for the paid package.
     */
    public void openPaidVersion(View v){
        Intent intent;
        if(pversion){
            intent = getPackageManager().getLaunchIntentForPackage("inc.trilokia.gfxtool");
        }
        else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "inc.trilokia.gfxtool"));
        }
        startActivity(intent);

    }

    /**
     * Runs on the GL thread once the EGL context exists, the first point where glGetString returns
     * real strings; views may only be changed on the UI thread, so the rest is posted with
     * runOnUiThread.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Get OpenGL graphics card information and create a string
        gpudetail = gl.glGetString(GL10.GL_RENDERER) + " " + gl.glGetString(GL10.GL_VENDOR);

        runOnUiThread(new Runnable() {
            public void run() {
                if (gpudetail != null) {
                    Log.i("SplashActivity", "run: gpudetail");
                }
                // Stores a value such as "Adreno (TM) 640 Qualcomm" under GPUNAME, which
                // LauncherActivity reads to choose its GPU family labels.
                prefManager.setOption("GPUNAME",gpudetail);

                // Hide the GLSurfaceView as it is not longer needed
                glSurfaceView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect; the
     * transparent bar lets the layout show behind it.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void androidXappcompat(View v){
        String URL = "https://developer.android.com/jetpack/androidx/releases/appcompat";
        webtab(URL);
    }

    public void androidXbrowser(View v){
        String URL = "https://developer.android.com/jetpack/androidx/releases/browser";
        webtab(URL);
    }

    public void materialComponents(View v){
        String URL = "https://github.com/material-components/material-components-android";
        webtab(URL);
    }

    /**
     * Shared by the three library link handlers; it opens the page in a Custom Tab with a white
     * toolbar and a colorPrimaryDark secondary toolbar.
     */
    void webtab(String URL) {
        /**
         * URL to be opened
         */
        Uri webpage = Uri.parse(URL);

        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, webpage);
    }

    public void openWebsite(View v){
        Uri webpage = Uri.parse("https://apps-maker.example/");
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        // webCheck is set right after the launch call, whether or not the user actually views the
        // page.
        customTabsIntent.launchUrl(this, webpage);webCheck = true;
    }

    public void openPrivacyPolicy(View v){
        Uri webpage = Uri.parse("https://apps-maker.example/gamers-gltool/addon");
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, webpage); this.privacyCheck = true;
    }


    /**
     * Not cancelable, so back and outside taps are ignored; only the positive button or the close
     * icon dismisses it.
     */
    public void openLicensesDialog(View view) {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_licences);
        Button positiveBtn = dialog.findViewById(R.id.upositiveBtn);
        dialog.show();
        try {
            // The background is cleared after show(), once the dialog window is set up, so the
            // layout's own drawable frames the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.dismiss();

            }
        });

    }

    /**
     * Nothing is drawn; the surface exists only to get a GL context for onSurfaceCreated.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

}
