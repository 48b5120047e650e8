/*
 * Saves the pending vibration choice when Ok is tapped. A duration of 0 also turns vibration off
 * and any other value turns it on, then the screen refreshes.
 */
package uz.brokenribs.klavus.views;

import android.content.DialogInterface;

class VibrationConfirmListener implements DialogInterface.OnClickListener {
    final KSettings settings;

    VibrationConfirmListener(KSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Common.setVibrationOn(KSettings.vibrationDuration != 0);
        Common.setVibrationDuration(KSettings.vibrationDuration);
        settings.refreshSettingsViews();
        settings.hideKeyboard();
    }
}
