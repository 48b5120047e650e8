/*
 * Checks the labels a theme shows for the language and alphabet keys as the last-used keyboard
 * changes, and which shift drawable and layout some skins resolve to.
 */
package uz.brokenribs.klavus.keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.views.Common;

@RunWith(RobolectricTestRunner.class)
public class KeyboardThemeTest {
    @Test
    public void labelsFollowTheLanguageAndOnlyThemesOneToFourHaveThem() {
        // Expects the last keyboard to still be 0 (Latin) at this point.
        KeyboardTheme orange = KeyboardTheme.getInstance(3);
        assertEquals("Ўзб.", orange.getLanguageLabel());
        assertEquals("ABD", orange.getAlphabetLabel());
        // Switching to 1 swaps both labels, and the symbols label reads "12!?".
        Common.setLastKeyboard(1);
        assertEquals("O'zb.", orange.getLanguageLabel());
        assertEquals("АБВ", orange.getAlphabetLabel());
        assertEquals("12!?", orange.getSymbols());

        // Theme 7 has empty labels and shares shift drawable 06.
        KeyboardTheme tashkent = KeyboardTheme.getInstance(7);
        assertEquals("", tashkent.getLanguageLabel());
        assertEquals("", tashkent.getSymbols());
        assertEquals(R.drawable.btn_shift_06_back, tashkent.getShiftDrawable());
        assertEquals(R.layout.input_07_tashkent, tashkent.getLayout(7));
        // Theme 9 resolves to shift drawable 01.
        assertEquals(R.drawable.btn_shift_01_back, KeyboardTheme.getInstance(9).getShiftDrawable());
    }
}
