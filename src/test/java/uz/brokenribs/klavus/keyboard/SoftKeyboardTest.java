package uz.brokenribs.klavus.keyboard;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private final EditText field = new EditText(RuntimeEnvironment.getApplication());

    private SoftKeyboard type(String text) throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        for (char c : text.toCharArray()) {
            ime.onKey(c, null);
        }
        return ime;
    }

    @Test
    public void typesLatinLetters() throws Exception {
        SoftKeyboard ime = type("salom");
        assertEquals("salom", field.getText().toString());
        assertEquals(ime.currentKeyboard, ime.inputView.getKeyboard());
    }
}
