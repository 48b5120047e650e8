/*
 * Runs the keyboard settings screen, mirroring the Common preferences into switches and labels and
 * writing changes back. Switch taps go through onSetSettings, which stores the new value at once.
 * Vibration and volume use a two-step dialog. The show method loads the stored value into a static
 * field, the choice listeners preview an option and overwrite that field, and the confirm
 * listeners persist it and call refreshSettingsViews. The first back press can open the promotion
 * screen instead of closing, and a banner ad is paused, resumed and destroyed along with the
 * activity.
 */
package uz.brokenribs.klavus.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.skinlist.Skins;

public class KSettings extends AppCompatActivity {
    /**
     * Set in onCreate; vibrate and playClickSound use them and swallow any failure, including
     * their being unset.
     */
    private static Vibrator vibrator;
    private static AudioManager audioManager;

    private Switch vibrationSwitch;
    private Switch volumeSwitch;
    private Switch suggestionSwitch;
    private Switch saveWordsSwitch;
    private Switch previewSwitch;

    private TextView vibrationText;
    private TextView volumeText;
    private TextView skinText;

    private EditText editText;

    /**
     * Pending dialog choices, shared with the choice and confirm listeners; each holds a value
     * picked but not yet confirmed with Ok.
     */
    static int vibrationDuration;
    static float soundVolume;

    /**
     * The last entry of each array pairs with a stored value of 0, and its index (3 and 5) is the
     * one whose label the refresh hides.
     */
    final CharSequence[] vibrationOptions = {"1x", "2x", "3x", "Ўчиқ"};
    final CharSequence[] volumeOptions = {"1x", "2x", "3x", "4x", "5x", "Ўчиқ"};

    /**
     * Static and reset in onCreate, so it counts back presses since this screen was last created.
     */
    private static int backPressCount = 0;

    private AdView adView;

    final void playClickSound(float vol)
    {
        try {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, vol);
        }
        catch (Exception ex) {
        }
    }

    final void vibrate(int duration)
    {
        try {
            // Cancelling first stops a preview still running, so a quick second choice replaces it
            // instead of overlapping.
            vibrator.cancel();
            vibrator.vibrate(duration);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Also enforces that saving words is off and disabled while suggestions are off, writing false
     * to that preference.
     */
    final void refreshSettingsViews()
    {
        try
        {
            vibrationSwitch.setChecked(Common.isVibrationOn());
            volumeSwitch.setChecked(Common.isSoundOn());
            suggestionSwitch.setChecked(Common.isSuggestionOn());
            saveWordsSwitch.setChecked(Common.isSaveSuggestions());
            previewSwitch.setChecked(Common.isKeyPreview());

            int vibrationDurationIndex = 3;
            // Maps the stored duration to a dialog index: 30, 40 and 50 give 0 to 2, and 0 or any
            // other value gives 3, whose label is hidden. Example: 40 shows the second option.
            switch (Common.getVibrationDuration())
            {
                case 0:
                    vibrationDurationIndex = 3;
                    break;
                case 30:
                    vibrationDurationIndex = 0;
                    break;
                case 40:
                    vibrationDurationIndex = 1;
                    break;
                case 50:
                    vibrationDurationIndex = 2;
                    break;
                default:
                    vibrationDurationIndex = 3;
                    break;
            }

            vibrationText.setText(vibrationOptions[vibrationDurationIndex]);
            vibrationText.setVisibility(vibrationDurationIndex == 3 ? View.GONE : View.VISIBLE);

            soundVolume = Common.getSoundVolume();
            int volumeIndex = 0;
            // Exact float matches against the constants VolumeChoiceListener assigns. Any other
            // stored value keeps index 0, the first option, and the default of 0 maps to index 5,
            // which hides the label.
            if (soundVolume == 0.2f) volumeIndex = 0;
            else if (soundVolume == 0.5f) volumeIndex = 1;
            else if (soundVolume == 1f) volumeIndex = 2;
            else if (soundVolume == 1.5f) volumeIndex = 3;
            else if (soundVolume == 2f) volumeIndex = 4;
            else if (soundVolume == 0f) volumeIndex = 5;

            volumeText.setText(volumeOptions[volumeIndex]);
            volumeText.setVisibility(volumeIndex == 5 ? View.GONE : View.VISIBLE);

            // Runs on every refresh, so the save-words preference is forced off whenever
            // suggestions are found off, not only when their switch is tapped.
            if (!Common.isSuggestionOn())
            {
                Common.setSaveSuggestions(false);
                saveWordsSwitch.setChecked(false);
                saveWordsSwitch.setEnabled(false);
            }
            else {
                saveWordsSwitch.setEnabled(true);
            }
        }
        catch (Exception ex) {
        }
    }

    private void setupToolbar()
    {
        try {
            Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's up arrow closes this activity through NavigationCloseListener instead
            // of navigating to a parent.
            toolbar.setNavigationOnClickListener(new NavigationCloseListener(this));
            TextView tv = (TextView)toolbar.findViewById(R.id.textViewTopicTitle);
            tv.setText(R.string.ksettings);
        }
        catch (Exception ex)
        {
        }
    }

    final void hideKeyboard()
    {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses editText's window token, so editText must have been found in onCreate;
            // otherwise the failure is swallowed.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // Counts every press. While ShowAd is on, the first press opens the promotion screen and
        // keeps this one, and the second closes normally. Example: with ShowAd on, press 1 shows
        // the ad and press 2 finishes; with it off, press 1 finishes.
        if (backPressCount < 2 && Common.isShowAd())
        {
            try {
                if (Common.isShowAd())
                {
                    Intent intent = new Intent(this, StipusAd.class);
                    startActivity(intent);
                }
            }
            catch (Exception ex)
            {
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ksettings);

        try {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            vibrationSwitch = (Switch) findViewById(R.id.checkboxVibration);
            volumeSwitch = (Switch) findViewById(R.id.checkboxVolume);
            suggestionSwitch = (Switch) findViewById(R.id.checkBoxShowSuggestions);
            saveWordsSwitch = (Switch) findViewById(R.id.checkBoxSaveNewWords);
            previewSwitch = (Switch) findViewById(R.id.checkBoxShowLetterPreview);
            vibrationText = (TextView) findViewById(R.id.textViewVibration);
            volumeText = (TextView) findViewById(R.id.textViewVolume);
            skinText = (TextView) findViewById(R.id.textViewSkin);
            editText = (EditText) findViewById(R.id.editText);

            // All views share one try with this refresh, so one failed lookup skips both the
            // refresh and hideKeyboard.
            refreshSettingsViews();
            hideKeyboard();
        }
        catch (Exception ex)
        {
        }

        // The ad setup has its own try, so an ad failure only logs and the toolbar is still set up
        // below.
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

        setupToolbar();

        // Reset here, so the promotion shows again on the first back press each time the screen is
        // created.
        backPressCount = 0;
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

        try {
            String[] skinNames = getResources().getStringArray(R.array.skin_list);
            // Skin ids start at 1, so id 1 names entry 0, and an id beyond the array throws and
            // leaves the label unchanged. Running on resume lets a skin chosen in Skins show on
            // return.
            skinText.setText(skinNames[Common.getSkin() - 1]);
        }
        catch (Exception ex) {
        }

        try {
            adView.resume();
        }
        catch (Exception ex){ }
    }

    public void showSoundVolumeDialog(View view)
    {
        try {
            // Seeds the pending volume with the stored value, so Ok without a new choice saves the
            // same volume again.
            soundVolume = Common.getSoundVolume();
            int volumeIndex = 0;
            if (soundVolume == 0.2f) volumeIndex = 0;
            else if (soundVolume == 0.5f) volumeIndex = 1;
            else if (soundVolume == 1f) volumeIndex = 2;
            else if (soundVolume == 1.5f) volumeIndex = 3;
            else if (soundVolume == 2f) volumeIndex = 4;
            else if (soundVolume == 0f) volumeIndex = 5;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Овоз баландлиги");
            builder.setPositiveButton("Ok", new VolumeConfirmListener(this));
            // The current value preselects its option. Taps go to VolumeChoiceListener, which
            // previews them, and Ok goes to VolumeConfirmListener, which saves.
            builder.setSingleChoiceItems(volumeOptions, volumeIndex, new VolumeChoiceListener(this));
            builder.show();
        }
        catch (Exception ex) {
        }
    }

    public void showVibrationDurationDialog(View view)
    {
        try{
            int vibrationDurationIndex = 3;
            // Seeds the pending duration the same way. There is no case 0 below, but 0 still
            // reaches index 3 through default.
            vibrationDuration = Common.getVibrationDuration();

            switch (vibrationDuration) {
                case 30:
                    vibrationDurationIndex = 0;
                    break;
                case 40:
                    vibrationDurationIndex = 1;
                    break;
                case 50:
                    vibrationDurationIndex = 2;
                    break;
                default:
                    vibrationDurationIndex = 3;
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Вибрация давомийлиги");
            builder.setPositiveButton("Ok", new VibrationConfirmListener(this));
            builder.setSingleChoiceItems(vibrationOptions, vibrationDurationIndex, new VibrationChoiceListener(this));
            builder.show();
        }
        catch (Exception ex){
        }
    }

    public void onSetSettings(View view)
    {
        // Only the three listed switch ids are handled; any other view just hides the keyboard.
        switch(view.getId())
        {
            case R.id.checkBoxShowLetterPreview:
                Common.setKeyPreview(previewSwitch.isChecked());
                previewSwitch.setChecked(previewSwitch.isChecked());
                break;
            case R.id.checkBoxShowSuggestions:
                Common.setSuggestionOn(suggestionSwitch.isChecked());
                suggestionSwitch.setChecked(suggestionSwitch.isChecked());
                // Turning suggestions off also clears and locks the save-words switch, the same
                // rule refreshSettingsViews keeps.
                if (!Common.isSuggestionOn())
                {
                    Common.setSaveSuggestions(false);
                    saveWordsSwitch.setChecked(false);
                    saveWordsSwitch.setEnabled(false);
                }
                else
                {
                    saveWordsSwitch.setEnabled(true);
                }
                break;
            case R.id.checkBoxSaveNewWords:
                Common.setSaveSuggestions(saveWordsSwitch.isChecked());
                saveWordsSwitch.setChecked(saveWordsSwitch.isChecked());
                break;
        }
        hideKeyboard();
    }

    public void selectInoutMethod(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Opens the system input method picker so the user can switch keyboards from this
            // screen.
            imm.showInputMethodPicker();
        }
        catch (Exception ex)
        {
        }
    }

    public void startSkinActivity(View view) {
        try {
            Intent intent = new Intent(this, Skins.class);
            startActivity(intent);
        }
        catch (Exception ex) {
        }
    }
}
