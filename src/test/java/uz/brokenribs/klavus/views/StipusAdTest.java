/*
 * Robolectric tests of the Stipus promotion screen: its "do not show" box, its store and quit
 * buttons, and its toolbar arrow.
 */
package uz.brokenribs.klavus.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uz.brokenribs.klavus.R;

@RunWith(RobolectricTestRunner.class)
public class StipusAdTest {
    /**
     * A new activity is built for each test, fully set up.
     */
    private final StipusAd activity = Robolectric.buildActivity(StipusAd.class).setup().get();

    @Test
    public void doNotShowAgainStoresShowAd() {
        View box = activity.findViewById(R.id.checkBoxDoNotShow);
        // The first click checks the box and clears the shared ad flag. The second unchecks it and
        // sets the flag again.
        box.performClick();
        assertFalse(Common.isShowAd());
        box.performClick();
        assertTrue(Common.isShowAd());
    }

    @Test
    public void marketOpensTheStorePageAndQuitCloses() {
        activity.onGoMarket(null);
        assertEquals("market://details?id=uz.brokenribs.stipus", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the store must leave the screen open; only quit finishes it.
        assertFalse(activity.isFinishing());
        activity.quit(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarArrowCloses() {
        // Reuses the shared toolbar-arrow check from the settings tests.
        KSettingsTest.closesByToolbarArrow(activity);
    }
}
