/*
 * Checks that with random skins on, reading isSkinChanged picks a new skin only after the stored
 * interval has passed since the last change.
 */
package uz.brokenribs.klavus.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void randomSkinAdvancesOnlyOnceTheIntervalIsUp() {
        Common.setSkinChangeDuration(600000);
        Common.setRandomSkinStatus(true);
        Common.setSkin(3);
        // 600000 ms is ten minutes, so right after the setup nothing changes.
        assertFalse(Common.isSkinChanged());
        assertEquals(3, Common.getSkin());

        // A last change 600001 ms ago is 1 ms past the interval, so the next read moves to another
        // skin within 1 to 8.
        Common.setLastSkinChangeTime(System.currentTimeMillis() - 600001);
        assertTrue(Common.isSkinChanged());
        assertNotEquals(3, Common.getSkin());
        assertTrue(Common.getSkin() >= 1 && Common.getSkin() <= 8);
    }
}
