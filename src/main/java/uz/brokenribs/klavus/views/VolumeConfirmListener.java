/*
 * Saves the pending volume on Ok, switching sound off when it is 0 and on otherwise, then
 * refreshes the settings views and hides the keyboard.
 */
package uz.brokenribs.klavus.views;

import android.content.DialogInterface;

class VolumeConfirmListener implements DialogInterface.OnClickListener {
    final KSettings settings;

    VolumeConfirmListener(KSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Common.setSoundOn(KSettings.soundVolume != 0.0f);
        Common.setSoundVolume(KSettings.soundVolume);
        settings.refreshSettingsViews();
        settings.hideKeyboard();
    }
}
