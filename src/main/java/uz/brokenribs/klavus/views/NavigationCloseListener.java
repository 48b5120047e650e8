package uz.brokenribs.klavus.views;

import android.view.View;

/**
 * Toolbar navigation handler that closes the settings screen.
 */
class NavigationCloseListener implements View.OnClickListener {
    final KSettings settings;

    NavigationCloseListener(KSettings ss) {
        settings = ss;
    }

    @Override
    public void onClick(View v) {
        settings.finish();
    }
}
