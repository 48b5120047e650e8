/*
 * On the dialog's OK button, saves the interval last picked, enables random skins only when it is
 * nonzero, then refreshes the interval views and hides the keyboard.
 */
package uz.brokenribs.klavus.skinlist;

import android.content.DialogInterface;

import uz.brokenribs.klavus.views.Common;

class DurationDialogListener implements DialogInterface.OnClickListener {
    final Skins skins;

    DurationDialogListener(final Skins skins) {
        this.skins = skins;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Common.setSkinChangeDuration(Skins.skinChangeInterval);
        Common.setRandomSkinStatus(Skins.skinChangeInterval != 0);
        skins.updateIntervalView();
        skins.hideKeyboard();
    }
}
