/*
 * Closes the settings screen it was built with when the toolbar's navigation arrow is tapped.
 */
package uz.brokenribs.klavus.views;

import android.view.View;

class NavigationCloseListener implements View.OnClickListener {
    final KSettings settings;

    NavigationCloseListener(KSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.finish();
    }
}
