/*
 * Main screen of the addon, styled from a theme code passed in the launching intent and labelled
 * with the GPU family found in the stored GPU name. onCreate copies THEME_CODE into the static
 * Constants.THEME_CODE and HAPTIC_FEEDBACK into PrefManager. It applies the theme before
 * setContentView and applies it again once the toolbar has become the action bar. setAppTheme maps
 * odd codes 1 to 7 to light themes and even codes 2 to 8 to dark ones, each followed by the
 * matching bar styling. The other public methods are click handlers for rating, sharing, emailing
 * support, opening the site and the boost action.
 */
package inc.trilokia.addon.instant.boost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import inc.trilokia.addon.instant.boost.utils.Constants;
import inc.trilokia.addon.instant.boost.utils.PrefManager;
import inc.trilokia.addon.instant.boost.utils.Utils;

import java.util.Objects;

public class LauncherActivity extends AppCompatActivity {
    private static final String TAG = "LauncherActivity";

    /**
     * Codes outside 1 to 8, including the intent default 0, match no case, so the activity keeps
     * its default theme and no bar styling runs.
     */
    private void setAppTheme() {
        switch (Constants.THEME_CODE){
            case 1:
                this.setTheme(R.style.AppTheme_Adreno);
                try {
                    // No action bar exists yet, so requireNonNull in lightNavBarColor throws and
                    // the catch skips the remaining bar styling until onCreate runs this again.
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }
                catch (Exception e){e.printStackTrace();}
                break;

            case 2:
                this.setTheme(R.style.AppTheme_Adreno_Dark);
                // In the dark cases darkNavBarColor colors both bars before requireNonNull is
                // reached, so on the first pass only the elevation step throws and is caught.
                try{darkNavBarColor();}
                catch (Exception e){e.printStackTrace();}break;

            case 3:
                this.setTheme(R.style.AppTheme_Nvidia);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }
                catch (Exception e){e.printStackTrace();}break;

            case 4:
                this.setTheme(R.style.AppTheme_Nvidia_Dark);
                try{darkNavBarColor();}
                catch (Exception e){e.printStackTrace();}break;

            case 5:
                this.setTheme(R.style.AppTheme_Mali);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }
                catch (Exception e){e.printStackTrace();}break;


            case 6:
                this.setTheme(R.style.AppTheme_Mali_Dark);
                try{darkNavBarColor();}
                catch (Exception e){e.printStackTrace();}break;

            case 7:
                this.setTheme(R.style.AppTheme_PowerVr);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }
                catch (Exception e){e.printStackTrace();}break;

            case 8:
                this.setTheme(R.style.AppTheme_PowerVr_Dark);
                try{darkNavBarColor();}
                catch (Exception e){e.printStackTrace();}break;
        }
    }

    private void lightNavBarColor(){
        Window window;
        // The light navigation flag needs API 26; older versions get a grey navigation bar instead
        // of white.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setSystemUiVisibility replaces the whole flag set, here with both light flags
            // together.
            this.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));

        } else{
            window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
        // Throws NullPointerException while no action bar is set, which the caller's catch
        // absorbs.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    public void darkNavBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Replaces every system UI flag with the light-navigation flag alone, so any
            // light-status flag set earlier is cleared.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    /**
     * Unlike the methods above, it ORs the light-status flag into the current flags, so the other
     * flags are kept.
     */
    public void setLightStatusBar(View view, Activity activity) {
        int flags = view.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(Color.WHITE);

    }

    /**
     * Makes the layout's toolbar the action bar, which the requireNonNull calls in the bar styling
     * need.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        try {
            final Intent intent = getIntent();
            // Kept in a static field, so the code stays visible to any later reader of
            // Constants.THEME_CODE until the next launch overwrites it; a missing extra gives 0.
            Constants.THEME_CODE = intent.getIntExtra("THEME_CODE", 0);
            // With no HAPTIC_FEEDBACK extra, vibration defaults to on.
            prefManager.setVibrate(intent.getBooleanExtra("HAPTIC_FEEDBACK",true));
            setAppTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        initToolbar();
        // The toolbar is the action bar only now, so the bar styling runs again (the same theme
        // set twice changes nothing).
        setAppTheme();
        // The checks run in order on the lowercased name and the first match wins; for example
        // "PowerVR Rogue GE8320 Imagination Technologies" contains "power" and yields Powervr and
        // Imagination.
        String gpudetail = prefManager.getOption("GPUNAME"); String XMLname;  String AuthorName;
        if (gpudetail.toLowerCase().contains("adreno")) { Log.d("TAG1 000", gpudetail); XMLname = "Adreno"; AuthorName = "Qualcomm"; }
        else if(gpudetail.toLowerCase().contains("nvidia")) { XMLname = "Tegra"; AuthorName = "Nvidia"; }
        else if(gpudetail.toLowerCase().contains("mali")) { XMLname = "Mali"; AuthorName = "ARM"; }
        else if(gpudetail.toLowerCase().contains("power")) { XMLname = "Powervr"; AuthorName = "Imagination"; }
        else { XMLname = "Unknown"; AuthorName = "Unknown"; }
        TextView configname = findViewById(R.id.tvXmlName); TextView configauthor = findViewById(R.id.tvAuthor);
        configname.setText(XMLname); configauthor.setText(AuthorName);
    }
    PrefManager prefManager;
    public void rate(View view) {
        Toast.makeText(this, R.string.review, Toast.LENGTH_SHORT).show();
        // Opens this app's store listing through a market: URI built from its own package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
    }
    public void share(View view) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        // The package name is appended directly after the share string, with no separator added
        // here.
        i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share)+this.getPackageName());
        startActivity(Intent.createChooser(i, "Choose app"));
    }
    public void contact(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that send email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL , new String[]{"support@apps-maker.example" });
        i.putExtra(Intent.EXTRA_SUBJECT, "Support for "+getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, "Hello, ");
        startActivity(Intent.createChooser(i, "Choose app"));
    }
    public void trilokainc(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://apps-maker.example")));
    }
    /**
     * The free RAM is recorded in Utils.beforeRAM before doFreeSomeRAM runs, so it holds the value
     * from before the boost; the vibration is skipped when the preference is off.
     */
    public void boost(View view) {
        Toast.makeText(this, getString(R.string.optimized_cpu), Toast.LENGTH_SHORT).show();
        Utils.beforeRAM = Utils.getFreeRAM(this);
        if (prefManager.getVibrate()){Utils.vibratephone();}
        Utils.doFreeSomeRAM(this);
    }

}
