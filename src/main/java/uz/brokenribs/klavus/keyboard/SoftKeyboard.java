/*
 * Turns key presses from the keyboard view into editor text, holding each run of letters as
 * composing text and filling the suggestion strip from the dictionary while suggestions are on.
 * The framework builds the dictionary, the three layouts and the two views first, then calls
 * onStartInput and onStartInputView for each field. After that, onKey edits through the current
 * InputConnection. The composing buffer, the shift flag and the suggestion list are state shared
 * by onKey, commitTyped, updateCandidates and pickCandidate. Common's last-keyboard value picks
 * both the letter layout shown and the word list the dictionary reads and teaches.
 */
package uz.brokenribs.klavus.keyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.dictionary.WordDictionary;
import uz.brokenribs.klavus.views.Common;
import uz.brokenribs.klavus.views.KSettings;

/**
 * The input method: the current skin's keyboard in Uzbek Latin, Uzbek Cyrillic or symbols, and a
 * suggestion strip fed from the dictionary while the word being typed is held as composing text.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Stays null until onCreateInputView runs, which is why showKeyboard and onStartInput check it
     * before use.
     */
    KlavusKeyboardView inputView;
    CandidateView candidateView;

    /**
     * Built once per interface setup; showKeyboard switches among them and applies the shift and
     * enter-key state to the one chosen.
     */
    private ActionKeyKeyboard latinKeyboard;
    private ActionKeyKeyboard cyrillicKeyboard;
    private ActionKeyKeyboard symbolsKeyboard;
    /**
     * The layout onStartInputView hands to the view, so it survives a rebuild of the view after a
     * skin change.
     */
    ActionKeyKeyboard currentKeyboard;

    /**
     * One flag for all layouts: it stays on after a letter and goes off only on a second shift or
     * at the next onStartInput.
     */
    private boolean shifted;
    /**
     * The word being typed, shown in the editor as composing text; only letters reach it, and only
     * while suggestions are on.
     */
    private final StringBuilder composing = new StringBuilder();
    /**
     * Replaced as a whole by updateCandidates; pickCandidate reads an index into it.
     */
    List<String> suggestions = new ArrayList<>();
    private WordDictionary dictionary;

    @Override
    public void onCreate() {
        super.onCreate();
        dictionary = new WordDictionary(this);
    }

    @Override
    public void onInitializeInterface() {
        latinKeyboard = new ActionKeyKeyboard(this, R.xml.latin);
        cyrillicKeyboard = new ActionKeyKeyboard(this, R.xml.cyrillic);
        symbolsKeyboard = new ActionKeyKeyboard(this, R.xml.symbols);
        currentKeyboard = latinKeyboard;
    }

    @Override
    public View onCreateInputView() {
        int skin = Common.getSkin();
        inputView = (KlavusKeyboardView) getLayoutInflater().inflate(KeyboardTheme.getInstance(skin).getLayout(skin), null);
        inputView.setOnKeyboardActionListener(this);
        return inputView;
    }

    @Override
    public View onCreateCandidatesView() {
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        return candidateView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A word left from the previous field is dropped rather than committed, and shift starts
        // off for the new field.
        composing.setLength(0);
        shifted = false;
        // Numbers, phones and dates start on symbols; text on the letters last used.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                showKeyboard(symbolsKeyboard);
                break;
            default:
                // For example, a plain text field with last keyboard 1 opens on the Cyrillic
                // layout.
                showKeyboard(letters());
        }
        // A skin picked in Skins, or advanced by random mode, rebuilds the keyboard view.
        if (Common.isSkinChanged()) {
            // The flag is cleared first so one change rebuilds the view only once.
            Common.setSkinChanged(false);
            // With no view yet, onCreateInputView will build one with the new skin anyway, so only
            // an existing view is replaced.
            if (inputView != null) {
                setInputView(onCreateInputView());
            }
        }
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // These settings are read on every show, so a change made in KSettings takes effect at the
        // next field.
        inputView.setPreviewEnabled(Common.isKeyPreview());
        inputView.setKeyboard(currentKeyboard);
        setCandidatesViewShown(Common.isSuggestionOn());
        // The strip's area follows the strip only when the extract frame is laid out again.
        setExtractViewShown(false);
        setExtractViewShown(true);
        // The buffer was emptied in onStartInput, so this normally clears the strip.
        updateCandidates();
    }

    // The letters last used: 0 Latin, 1 Cyrillic.
    private boolean latin() {
        // Any value other than 0 counts as Cyrillic.
        return Common.getLastKeyboard() == 0;
    }

    private ActionKeyKeyboard letters() {
        return latin() ? latinKeyboard : cyrillicKeyboard;
    }

    // Shows the keyboard with the shift state and an enter key that follows the editor's action.
    private void showKeyboard(ActionKeyKeyboard keyboard) {
        currentKeyboard = keyboard;
        // Runs on every switch and shift toggle, so the enter key follows the current editor's
        // imeOptions; it needs the editor info that onStartInput has set by then.
        keyboard.updateEnterKey(getResources(), getCurrentInputEditorInfo().imeOptions, 0, latin());
        keyboard.setShifted(shifted);
        if (inputView != null) {
            inputView.setKeyboard(keyboard);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Shift, 's', Shift, 'a' gives "Sa": the flag stays on until the second press.
                shifted = !shifted;
                showKeyboard(currentKeyboard);
                break;
            case Keyboard.KEYCODE_DELETE:
                // With a word being composed, delete shortens it in place and refreshes the strip,
                // e.g. composing "salom" becomes "salo".
                if (composing.length() > 0) {
                    composing.setLength(composing.length() - 1);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                } else if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    ic.deleteSurroundingText(1, 0);
                } else {
                    ic.commitText("", 1);
                }
                break;
            // Switches to symbols without committing the composing word.
            case -2222:
                showKeyboard(symbolsKeyboard);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                showKeyboard(letters());
                break;
            case Keyboard.KEYCODE_ALT:
                // The word is committed and saved while latin() still names its language, before
                // the value below flips it.
                commitTyped(ic);
                // Flips between 0 and 1; the value persists, so later fields open on the new
                // alphabet.
                Common.setLastKeyboard(latin() ? 1 : 0);
                showKeyboard(letters());
                break;
            case 54900:
                // NEW_TASK is needed because a service, not an activity, starts it.
                startActivity(new Intent(this, KSettings.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case -100:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                break;
            case 10:
                // Committing first puts the word in the editor before the action runs.
                commitTyped(ic);
                // Go, search, send or next where the editor has one; a new line where it has none.
                if (!sendDefaultEditorAction(true)) {
                    ic.commitText("\n", 1);
                }
                break;
            default:
                // Codes above 55000 come from SymbolTable as whole strings, so one key can give
                // several characters, and shift maps the code with toUpperCode first. Other codes
                // become one char, upper-cased when shifted, e.g. 97 gives "a", or "A" with shift
                // on.
                String text = primaryCode > 55000
                        ? SymbolTable.getSymbolText(shifted ? SymbolTable.toUpperCode(primaryCode) : primaryCode)
                        : String.valueOf(shifted ? Character.toUpperCase((char) primaryCode) : (char) primaryCode);
                // Only text starting with a letter joins the word; a space, digit or punctuation
                // ends it, e.g. "salom" then ' ' commits "salom", then " ".
                if (Common.isSuggestionOn() && Character.isLetter(text.charAt(0))) {
                    composing.append(text);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                } else {
                    commitTyped(ic);
                    ic.commitText(text, 1);
                }
        }
    }

    // Commits the word being typed and, while saving is on, teaches it to the dictionary.
    private void commitTyped(InputConnection ic) {
        if (composing.length() > 0) {
            // commitText replaces the composing region, so the word is not written twice.
            ic.commitText(composing, 1);
            if (Common.isSaveSuggestions()) {
                // The language flag picks the word list that learns it.
                dictionary.saveWord(composing.toString(), latin());
            }
            composing.setLength(0);
            // With the buffer now empty, the strip gets an empty list.
            updateCandidates();
        }
    }

    private void updateCandidates() {
        // Suggestions follow latin(), so after the alt key the same prefix looks in the other word
        // list.
        suggestions = composing.length() > 0 ? dictionary.suggest(composing.toString(), latin()) : new ArrayList<String>();
        if (candidateView != null) {
            candidateView.setCandidates(suggestions, true, true);
        }
    }

    /**
     * Replaces the word being typed with the candidate at this index of the strip, and a space.
     */
    public void pickCandidate(int index) {
        // An index at or past the list's size does nothing.
        if (index < suggestions.size()) {
            // The buffer takes the chosen word so that commitTyped writes it over the composing
            // text and, with saving on, teaches the picked word.
            composing.setLength(0);
            composing.append(suggestions.get(index));
            commitTyped(getCurrentInputConnection());
            getCurrentInputConnection().commitText(" ", 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Both kinds of feedback run on press, and each has its own setting.
        if (Common.isVibrationOn()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(Common.getVibrationDuration());
        }
        if (Common.isSoundOn()) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, Common.getSoundVolume());
        }
    }

    /**
     * The remaining listener callbacks do nothing; text reaches the editor only through onKey.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
