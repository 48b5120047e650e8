/*
 * Handles a tap on a volume dialog option. Indexes 0 to 4 play a key click at 0.2, 0.5, 1.0, 1.5
 * or 2.0 as a preview and keep that value in KSettings' pending field, while index 5 stores 0
 * silently. These constants are exactly what refreshSettingsViews matches, and nothing is saved
 * until Ok.
 */
package uz.brokenribs.klavus.views;

import android.content.DialogInterface;

class VolumeChoiceListener implements DialogInterface.OnClickListener {
    final KSettings settings;

    VolumeChoiceListener(KSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                settings.playClickSound(0.2f);
                KSettings.soundVolume = 0.2f;
                break;
            case 1:
                settings.playClickSound(0.5f);
                KSettings.soundVolume = 0.5f;
                break;
            case 2:
                settings.playClickSound(1.0f);
                KSettings.soundVolume = 1.0f;
                break;
            case 3:
                settings.playClickSound(1.5f);
                KSettings.soundVolume = 1.5f;
                break;
            case 4:
                settings.playClickSound(2.0f);
                KSettings.soundVolume = 2.0f;
                break;
            case 5:
                KSettings.soundVolume = 0.0f;
                break;
        }
    }
}
