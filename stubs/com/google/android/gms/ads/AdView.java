// Stand-in for Google Mobile Ads' banner, an ad service that is not rebuilt: a plain empty view
// that loads and shows no ad, so it wraps to nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads nothing, unlike the real banner, which requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
