/*
 * Drives a setup screen that guides the user through enabling this keyboard and then making it the
 * default input method. updateInputMethodState scans the enabled input methods and unlocks step
 * two once this package appears. checkDefaultInputMethod reads the system default and, when it
 * belongs to this package, marks both steps done and enables the ready section. Both run on every
 * resume. After the picker is opened, focus changes post an InputMethodCheckTask that re-runs the
 * default check through the shared setupStep counter. The screen also shows the version with a
 * build date and hosts a banner ad.
 */
package uz.brokenribs.klavus.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import uz.brokenribs.klavus.R;

public class MainActivity extends AppCompatActivity {
    /**
     * 0 until selectKlavus sets 1. InputMethodCheckTask moves it to 2 on its next run, and from
     * then on each run calls checkDefaultInputMethod.
     */
    int setupStep;

    private LinearLayout languageLayout;
    private LinearLayout inputSelectLayout;
    private LinearLayout readyLayout;

    private ImageView step1Icon;
    private ImageView step2Icon;

    private AdView adView;

    private void setLayoutEnabled(LinearLayout layout, boolean enable)
    {
        try {
            layout.setEnabled(enable);
            // Only direct children are toggled; views nested deeper keep their own state.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setEnabled(enable);
            }
        }
        catch (Exception ex) {
        }
    }

    private void updateInputMethodState()
    {
        try {
            String packageName = getApplicationContext().getPackageName();
            InputMethodManager methodService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> enabledInputMethods = methodService.getEnabledInputMethodList();
            boolean isKeyboardSelected = false;
            for (InputMethodInfo info : enabledInputMethods)
            {
                // Matches by package name, so any input method from this package counts as
                // enabled.
                if (info.getPackageName().equals(packageName))
                {
                    isKeyboardSelected = true;
                    break;
                }
            }
            // Once enabled, step one's section is locked and step two's unlocked; otherwise the
            // reverse.
            setLayoutEnabled(languageLayout, !isKeyboardSelected);
            setLayoutEnabled(inputSelectLayout, isKeyboardSelected);

            // Step two is reset to pending here, and only checkDefaultInputMethod marks it done.
            step2Icon.setImageResource(R.drawable.next);

            if (isKeyboardSelected)
            {
                step1Icon.setImageResource(R.drawable.check);
            }
            else
            {
                step1Icon.setImageResource(R.drawable.next);
            }
        }
        catch (Exception ex) {
        }
    }

    final void checkDefaultInputMethod()
    {
        try {
            String defaultInputMethod = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
            String applicationPackageName = getApplicationContext().getPackageName();
            // The stored default names a component as package/class, so a package prefix
            // identifies this keyboard. A null setting throws and is caught, leaving the screen
            // unchanged.
            boolean isKeyboardDefault = defaultInputMethod.startsWith(applicationPackageName);
            if (isKeyboardDefault) {
                setLayoutEnabled(languageLayout, false);
                setLayoutEnabled(inputSelectLayout, false);
                setLayoutEnabled(readyLayout, true);

                step1Icon.setImageResource(R.drawable.check);
                step2Icon.setImageResource(R.drawable.check);
            } else {
                // Falls back to the enabled-list state so step one still shows whether the
                // keyboard is enabled, and locks the ready section.
                updateInputMethodState();
                setLayoutEnabled(readyLayout, false);
            }
        }
        catch (Exception ex) {
        }
    }

    private void showVersionInfo()
    {
        String version = "";
        String build = "";
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), 0);
            // The build date is the modification time of classes.dex inside the installed package
            // file. Any failure leaves it empty, and the version line still shows with nothing
            // after the slash.
            ZipFile zf = new ZipFile(ai.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            Date d = new Date(ze.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            build = sdf.format(d);
            zf.close();
        }
        catch (Exception e) {
        }
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            TextView tv = (TextView)findViewById(R.id.appVersion);
            tv.setText("Version " + version + " / " + build);
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        languageLayout = (LinearLayout) findViewById(R.id.llLanguageSettings);
        inputSelectLayout = (LinearLayout) findViewById(R.id.llInputSelect);
        readyLayout = (LinearLayout) findViewById(R.id.llReady);

        step1Icon = (ImageView) findViewById(R.id.imageView1);
        step2Icon = (ImageView) findViewById(R.id.imageView2);

        showVersionInfo();

        try {
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("6BC0D548A49F0C23174234FA8E1ABDB2")
                    .build();
            adView.loadAd(adRequest);
        }
        catch (Exception ex) {
            Log.e("Klavus", "Error: " + ex.getMessage());
        }
    }

    public void onGoToMarket(View view) {
        try
        {
            // The market scheme opens the store app; if no app handles it,
            // ActivityNotFoundException falls back to the same page in a browser.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Broken+Rib"));
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Broken+Rib"));
            startActivity(intent);
        }
    }

    public void onGoToRating(View view) {
        try
        {
            // Same fallback as onGoToMarket, for this app's own listing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uz.brokenribs.klavus"));
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=uz.brokenribs.klavus"));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            adView.destroy();
        }
        catch (Exception ex){ }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            adView.pause();
        }
        catch (Exception ex){ }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both checks run on each resume so the steps reflect any change made in system settings
        // or the picker. When the keyboard is not default, checkDefaultInputMethod calls
        // updateInputMethodState again.
        updateInputMethodState();
        checkDefaultInputMethod();

        try {
            adView.resume();
        }
        catch (Exception ex){ }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The check runs on this thread one second later, so the screen stays responsive meanwhile.
        InputMethodCheckTask inputMethodCheckTask = new InputMethodCheckTask(this);
        // A task is posted on every focus change, gained or lost, and it does nothing while
        // setupStep is 0.
        getWindow().getDecorView().postDelayed(inputMethodCheckTask, 1000);
    }

    public void openKlavusSettings(View view)
    {
        try {
            Intent intent = new Intent(this, KSettings.class);
            startActivity(intent);
        }
        catch (Exception ex) {
        }
    }

    public void openLanguageSettings(View view) {
        try {
            // Opens the system list where the user enables the keyboard for step one.
            startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (Exception ex) {
        }
    }

    public void selectKlavus(View view) {
        try {
            // Set before showing the picker, so the focus changes that follow drive
            // InputMethodCheckTask to recheck the default.
            setupStep = 1;
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showInputMethodPicker();
        }
        catch (Exception ex) {
        }
    }
}
