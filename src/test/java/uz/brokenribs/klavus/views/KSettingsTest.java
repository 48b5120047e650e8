/*
 * Drives KSettings through its switches and dialogs and checks what each stores in Common and
 * shows on screen. The choose helper opens a row's dialog, picks an item and presses OK, and
 * closesByToolbarArrow is shared with SkinsTest. The activity is built per test instance, and
 * rebuilt where a test changes stored settings before it opens.
 */
package uz.brokenribs.klavus.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.skinlist.Skins;

@RunWith(RobolectricTestRunner.class)
public class KSettingsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh activity.
     */
    private KSettings activity = Robolectric.buildActivity(KSettings.class).setup().get();

    private Switch view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Opens a row's dialog, picks an item and presses Ok.
    private void choose(View row, int item) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that OK posts before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    public static void closesByToolbarArrow(android.app.Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The arrow is the toolbar's ImageButton child, so every such child is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchesStoreTheirSettingsAndSavingNeedsSuggestions() {
        // Saving new words starts disabled while suggestions are off.
        assertFalse(view(R.id.checkBoxSaveNewWords).isEnabled());
        // Key preview starts on, so one click turns it off.
        view(R.id.checkBoxShowLetterPreview).performClick();
        assertFalse(Common.isKeyPreview());
        view(R.id.checkBoxShowSuggestions).performClick();
        assertTrue(Common.isSuggestionOn());
        view(R.id.checkBoxSaveNewWords).performClick();
        assertTrue(Common.isSaveSuggestions());
        // Turning suggestions off also turns saving off, unchecks it and disables it again.
        view(R.id.checkBoxShowSuggestions).performClick();
        assertFalse(Common.isSuggestionOn());
        assertFalse(Common.isSaveSuggestions());
        assertFalse(view(R.id.checkBoxSaveNewWords).isChecked());
        assertFalse(view(R.id.checkBoxSaveNewWords).isEnabled());
    }

    @Test
    public void vibrationDialogBuzzesTheChoiceAndOkStoresIt() {
        View row = (View) view(R.id.checkboxVibration).getParent();
        // Item 1 stores 40 ms, shown as "2x", and picking it makes the phone vibrate for that
        // long.
        choose(row, 1);
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(40, Common.getVibrationDuration());
        assertTrue(Common.isVibrationOn());
        assertEquals("2x", text(R.id.textViewVibration));
        // Item 3 turns vibration off and hides its label.
        choose(row, 3);
        assertFalse(Common.isVibrationOn());
        assertFalse(view(R.id.checkboxVibration).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewVibration).getVisibility());
    }

    @Test
    public void volumeDialogOkStoresTheChoice() {
        View row = (View) view(R.id.checkboxVolume).getParent();
        // Item 3 stores volume 1.5 and shows "4x"; item 5 below turns sound off and stores 0.
        choose(row, 3);
        assertEquals(1.5f, Common.getSoundVolume(), 0f);
        assertTrue(Common.isSoundOn());
        assertTrue(view(R.id.checkboxVolume).isChecked());
        assertEquals("4x", text(R.id.textViewVolume));
        choose(row, 5);
        assertFalse(Common.isSoundOn());
        assertEquals(0f, Common.getSoundVolume(), 0f);
    }

    @Test
    public void skinRowShowsTheSkinAndOpensTheSkinList() {
        // The activity is rebuilt so it reads skin 4, shown as "Кўк".
        Common.setSkin(4);
        activity = Robolectric.buildActivity(KSettings.class).setup().get();
        assertEquals("Кўк", text(R.id.textViewSkin));
        ((View) activity.findViewById(R.id.textViewSkin).getParent()).performClick();
        assertEquals(Skins.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensThePromoOnceWhileAdsAreShownAndTheArrowCloses() {
        // While ads are shown, the first back opens StipusAd and keeps the screen; the second back
        // closes it without starting anything.
        Common.setShowAd(true);
        activity.onBackPressed();
        assertEquals(StipusAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = Robolectric.buildActivity(KSettings.class).setup().get();
        closesByToolbarArrow(activity);
    }
}
