/*
 * Drives SoftKeyboard with raw key codes on a real EditText through KlavusHost and checks the
 * resulting text, the layout on screen and the settings it stores. The type helpers send each code
 * or char straight to onKey, and key() finds a key by its primary code in the layout the view is
 * showing. KlavusHost and the type helpers are shared with other keyboard tests.
 */
package uz.brokenribs.klavus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uz.brokenribs.klavus.views.Common;
import uz.brokenribs.klavus.views.KSettings;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EditText field = new EditText(context);

    static void type(SoftKeyboard ime, int... codes) {
        for (int code : codes) {
            ime.onKey(code, null);
        }
    }

    static void type(SoftKeyboard ime, String text) {
        type(ime, text.chars().toArray());
    }

    private String text() {
        return field.getText().toString();
    }

    /**
     * Returns null when the shown layout lacks the code, so assertNotNull(key(...)) checks which
     * layout is on screen.
     */
    private static Keyboard.Key key(SoftKeyboard ime, int code) {
        for (Keyboard.Key key : ime.inputView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void typesLatinLetters() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, "salom");
        assertEquals("salom", text());
        // Code 55001 belongs to the Latin layout, which shows at start while the last keyboard is
        // 0.
        assertNotNull(key(ime, 55001));
    }

    @Test
    public void shiftCapitalisesLettersAndDigraphsUntilToggledOff() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        // Trace: shifted 's' gives "S", shifted 55001 gives "Sh", shifted 55003 gives "G‘"; after
        // the second shift 'a' gives "a" and 55009 gives "o‘".
        type(ime, Keyboard.KEYCODE_SHIFT, 's', 55001, 55003, Keyboard.KEYCODE_SHIFT, 'a', 55009);
        assertEquals("SShG\u2018ao\u2018", text());
    }

    @Test
    public void altSwitchesToCyrillicAndIsRemembered() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, Keyboard.KEYCODE_ALT);
        type(ime, "салом");
        assertEquals("салом", text());
        assertEquals(1, Common.getLastKeyboard());
        assertNotNull(key(ime, 1081));

        // A new service reads the stored last keyboard, so it opens on the Cyrillic layout.
        SoftKeyboard next = KlavusHost.startKeyboard(new EditText(context));
        assertNotNull(key(next, 1081));
        type(next, Keyboard.KEYCODE_ALT);
        // Code 113 is found on the layout shown after the second alt, the Latin one.
        assertNotNull(key(next, 113));
        assertEquals(0, Common.getLastKeyboard());
    }

    @Test
    public void symbolsTypeAnEmojiAndModeChangeGoesBackToLetters() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        // -2222 switches to the symbols layout, where code 55021 exists.
        type(ime, -2222);
        assertNotNull(key(ime, 55021));
        type(ime, '1', 55021);
        // The expected text is "1" followed by the two UTF-16 units SymbolTable gives for 55021.
        assertEquals("1\uD83D\uDE03", text());
        type(ime, Keyboard.KEYCODE_MODE_CHANGE);
        assertNotNull(key(ime, 113));
    }

    @Test
    public void numberFieldStartsOnSymbols() throws Exception {
        // A phone field's class is among those that open on symbols.
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        assertNotNull(key(ime, 55021));
    }

    @Test
    public void deleteRemovesTheCharacterBeforeTheCursorOrTheSelection() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        // Delete on an empty field leaves it empty.
        type(ime, Keyboard.KEYCODE_DELETE);
        assertEquals("", text());
        type(ime, "salom");
        type(ime, Keyboard.KEYCODE_DELETE);
        assertEquals("salo", text());
        // In "salo", selecting 1 to 3 covers "al", so delete commits empty text over it and leaves
        // "so".
        field.setSelection(1, 3);
        type(ime, Keyboard.KEYCODE_DELETE);
        assertEquals("so", text());
    }

    @Test
    public void enterPerformsTheSearchActionAndStoresIt() throws Exception {
        List<Integer> actions = new ArrayList<>();
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((view, action, event) -> actions.add(action));
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        // Showing the layout for a search field stores return-key icon 3.
        assertEquals(3, Common.getReturnKeyIcon());
        type(ime, 'a', 10);
        assertEquals("a", text());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, (int) actions.get(0));
    }

    @Test
    public void enterAddsANewLineWhereTheEditorHasNoAction() throws Exception {
        // Starting from 3 proves that showing the layout for a multi-line field writes 0 back.
        Common.setReturnKeyIcon(3);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        assertEquals(0, Common.getReturnKeyIcon());
        // Trace: with no editor action, 10 adds "\n" between the letters.
        type(ime, 'a', 10, 'b');
        assertEquals("a\nb", text());
    }

    @Test
    public void longPressOnATopRowLetterEntersItsDigit() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        // A long press is sent to the view directly, and the expected text is the digit "2".
        ime.inputView.onLongPress(key(ime, 'w'));
        assertEquals("2", text());
    }

    @Test
    public void changedSkinRebuildsTheInputViewAtTheNextStart() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        View white = ime.inputView;
        // Storing a skin and raising the flag stands for a pick in Skins; the next startInput
        // should rebuild the view.
        Common.setSkin(3);
        Common.setSkinChanged(true);
        KlavusHost.startInput(ime, new EditText(context));
        assertNotEquals(white, ime.inputView);
        assertNotNull(ime.inputView.getParent());
        // The rebuilt view shows currentKeyboard because onStartInputView sets it again.
        assertSame(ime.currentKeyboard, ime.inputView.getKeyboard());
        assertFalse(Common.isSkinChanged());
    }

    @Test
    public void settingsKeyOpensKSettings() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, 54900);
        assertEquals(KSettings.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyPressVibratesForTheStoredDuration() throws Exception {
        // onPress should pass the stored duration to the vibrator unchanged.
        Common.setVibrationDuration(40);
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        ime.onPress('a');
        assertEquals(40, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
