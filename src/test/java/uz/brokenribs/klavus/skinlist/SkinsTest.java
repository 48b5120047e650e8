/*
 * Opens the Skins activity after storing a skin and checks its list rows, its avatar images, what
 * a tap stores, the random-skin dialog and the close arrow. Rows are built straight from the
 * adapter, so the test does not depend on what is on screen. Settings are read back through
 * Common.
 */
package uz.brokenribs.klavus.skinlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.views.Common;
import uz.brokenribs.klavus.views.KSettingsTest;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {
    /**
     * The skin is stored before the activity is built, so the list reads it while being created.
     */
    private Skins open(int skin) {
        Common.setSkin(skin);
        return Robolectric.buildActivity(Skins.class).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheSkinsWithTheStoredOneChecked() {
        // Eight skins; stored skin 2 is checked at row 1, so skin numbers run one past the list
        // positions.
        ListView list = open(2).findViewById(R.id.listViewSkins);
        assertEquals(8, list.getCount());
        View black = row(list, 1);
        assertEquals("Қора", ((TextView) black.findViewById(R.id.skinName)).getText().toString());
        assertTrue(((RadioButton) black.findViewById(R.id.radioSkinName)).isChecked());
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.radioSkinName)).isChecked());
        CircleLetterImageView avatar = black.findViewById(R.id.cim_avatar);
        // Row 1's avatar should be made from drawable skin_02.
        assertEquals(R.drawable.skin_02, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void avatarKeepsTheImageItsLayoutSets() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/skin_03").build();
        CircleLetterImageView avatar = new CircleLetterImageView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(R.drawable.skin_03, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingASkinStoresItForTheKeyboard() {
        ListView list = open(1).findViewById(R.id.listViewSkins);
        // Tapping row 4 should store skin 5 and raise the changed flag for the keyboard.
        list.performItemClick(row(list, 4), 4, 4);
        assertEquals(5, Common.getSkin());
        assertTrue(Common.isSkinChanged());
        assertTrue(((RadioButton) row(list, 4).findViewById(R.id.radioSkinName)).isChecked());
    }

    @Test
    public void randomSkinDialogStoresTheInterval() {
        Skins skins = open(1);
        Switch random = skins.findViewById(R.id.switchRandomSkin);
        ((View) random.getParent()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 should store 3600000 ms, one hour, shown as "1 соат".
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3600000, Common.getSkinChangeDuration());
        assertTrue(Common.isRandomSkinStatus());
        assertTrue(random.isChecked());
        TextView interval = skins.findViewById(R.id.textViewSkinChangeInterval);
        assertEquals("1 соат", interval.getText().toString());
        assertEquals(View.VISIBLE, interval.getVisibility());
    }

    @Test
    public void toolbarArrowCloses() {
        // Shared with KSettingsTest, since both screens close by the toolbar arrow.
        KSettingsTest.closesByToolbarArrow(open(1));
    }
}
