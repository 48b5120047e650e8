/*
 * Covers the suggestion strip: what a prefix suggests in either alphabet, picking a candidate by
 * touch, learning saved words, and the plain path with suggestions off. @Before turns suggestions
 * on for each test, and the one that tests them off turns them back off. Results are read from the
 * service's suggestion list and from the field's text.
 */
package uz.brokenribs.klavus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static uz.brokenribs.klavus.keyboard.SoftKeyboardTest.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import uz.brokenribs.klavus.dictionary.WordDictionary;
import uz.brokenribs.klavus.views.Common;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EditText field = new EditText(context);

    @Before
    public void suggestionsOn() {
        Common.setSuggestionOn(true);
    }

    @Test
    public void latinPrefixSuggestsItsWordsMostRecentlyUsedFirst() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, "sal");
        assertEquals("sal", field.getText().toString());
        // Prefix "sal" should suggest these four, in this order.
        assertEquals(Arrays.asList("salom", "salomatlik", "salomat", "sal"), ime.suggestions);
        // The strip's grandparent is the frame whose visibility setCandidatesViewShown controls.
        assertEquals(View.VISIBLE, ((View) ime.candidateView.getParent().getParent()).getVisibility());
        // The space commits "salom" and empties the list.
        type(ime, 'o', 'm', ' ');
        assertEquals("salom ", field.getText().toString());
        assertTrue(ime.suggestions.isEmpty());
    }

    @Test
    public void cyrillicPrefixAlsoFindsWordsOfTheOtherCase() throws Exception {
        Common.setLastKeyboard(1);
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, "са");
        // Prefix "са" should also bring up "Самарқанд", which starts with a capital.
        assertEquals(Arrays.asList("салом", "саломатлик", "Самарқанд", "саломат"), ime.suggestions);
    }

    @Test
    public void tappingACandidateReplacesTheWordAndAddsASpace() throws Exception {
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, "salo");
        CandidateView strip = ime.candidateView;
        // Touch down and up at x 5 should pick the first candidate, expected to be "salom".
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)));
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 10, 0));
        assertEquals("salom ", field.getText().toString());
    }

    @Test
    public void savedWordsAreLearntAndUsedWordsComeFirst() throws Exception {
        Common.setSaveSuggestions(true);
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        // Each space commits a word; saving is on, so both words are sent to the dictionary.
        type(ime, "salomat salomlashdik ");
        List<String> learnt = Arrays.asList("salomlashdik", "salomat", "salom", "salomatlik");
        // Words are saved on a thread of their own.
        WordDictionary dictionary = new WordDictionary(context);
        // Polls up to 50 times, 100 ms apart, about 5 seconds in all, until a separate dictionary
        // sees the two new words.
        for (int i = 0; i < 50 && !learnt.equals(dictionary.suggest("salo", true)); i++) {
            Thread.sleep(100);
        }
        type(ime, "salo");
        // After learning, the two saved words come ahead of the older ones.
        assertEquals(learnt, ime.suggestions);
    }

    @Test
    public void suggestionsOffShowsNoStripAndCommitsAtOnce() throws Exception {
        Common.setSuggestionOn(false);
        SoftKeyboard ime = KlavusHost.startKeyboard(field);
        type(ime, "sal");
        assertEquals("sal", field.getText().toString());
        // -1 means the field has no composing span, so each letter was committed at once.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(field.getText()));
        assertTrue(ime.suggestions.isEmpty());
        assertNotEquals(View.VISIBLE, ((View) ime.candidateView.getParent().getParent()).getVisibility());
    }
}
