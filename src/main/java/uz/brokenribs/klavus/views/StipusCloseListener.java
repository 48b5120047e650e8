/*
 * Finishes the promotion screen it holds when the toolbar's navigation arrow is tapped.
 */
package uz.brokenribs.klavus.views;

import android.view.View;

class StipusCloseListener implements View.OnClickListener {
    final StipusAd stipusAd;

    StipusCloseListener(StipusAd stipusAd) {
        this.stipusAd = stipusAd;
    }

    @Override
    public void onClick(View v) {
        stipusAd.finish();
    }
}
