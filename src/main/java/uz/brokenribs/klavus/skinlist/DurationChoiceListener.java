/*
 * Turns the index picked in the duration dialog into milliseconds in the static
 * Skins.skinChangeInterval without saving it; case order must match Skins.durationLabels. For
 * example index 2 gives 60 * 60 * 1000 = 3600000, while index 5 stores 0, which the OK handler
 * treats as random switching off.
 */
package uz.brokenribs.klavus.skinlist;

import android.content.DialogInterface;

class DurationChoiceListener implements DialogInterface.OnClickListener {
    final Skins skins;

    DurationChoiceListener(final Skins skins) {
        this.skins = skins;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Skins.skinChangeInterval = 10 * 60 * 1000;
                break;
            case 1:
                Skins.skinChangeInterval = 30 * 60 * 1000;
                break;
            case 2:
                Skins.skinChangeInterval = 60 * 60 * 1000;
                break;
            case 3:
                Skins.skinChangeInterval = 12 * 60 * 60 * 1000;
                break;
            case 4:
                Skins.skinChangeInterval = 24 * 60 * 60 * 1000;
                break;
            case 5:
                Skins.skinChangeInterval = 0;
                break;
        }
    }
}
