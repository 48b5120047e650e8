/*
 * Closes the Skins activity when the toolbar's navigation button is tapped.
 */
package uz.brokenribs.klavus.skinlist;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Skins skins;

    BackClickListener(final Skins skins) {
        this.skins = skins;
    }

    @Override
    public void onClick(View v) {
        skins.finish();
    }
}
