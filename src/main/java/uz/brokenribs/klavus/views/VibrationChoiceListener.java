/*
 * Handles a tap on a vibration dialog option: it vibrates for the chosen 30, 40 or 50 ms as a
 * preview and stores that duration in KSettings' pending field. The last option stores 0 without
 * vibrating, and nothing is saved until Ok.
 */
package uz.brokenribs.klavus.views;

import android.content.DialogInterface;

class VibrationChoiceListener implements DialogInterface.OnClickListener{
    final KSettings settings;

    VibrationChoiceListener(KSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                settings.vibrate(30);
                KSettings.vibrationDuration = 30;
                break;
            case 1:
                settings.vibrate(40);
                KSettings.vibrationDuration = 40;
                break;
            case 2:
                settings.vibrate(50);
                KSettings.vibrationDuration = 50;
                break;
            case 3:
                KSettings.vibrationDuration = 0;
                break;
        }
    }
}
