/*
 * Robolectric tests of the keyboard setup screen, checking the rows it shows and the intents they
 * start. The first test fakes the system's input-method state, first marking Klavus as enabled and
 * then as the default. After each change it forces the screen to re-check and reads each step's
 * enabled state and icon. The second test clicks rows and calls the click handlers directly, then
 * reads the intent each one started.
 */
package uz.brokenribs.klavus.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import uz.brokenribs.klavus.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, already
     * taken through create, start and resume by setup().
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Returns the resource id the drawable was loaded from, so asserts compare against R.drawable
     * ids rather than drawable objects.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    /**
     * Static and package-visible so other tests can reuse it; returns null when the click started
     * no activity.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void setupStepsFollowTheEnabledAndDefaultKeyboard() {
        assertTrue(enabled(R.id.llLanguageSettings));
        assertFalse(enabled(R.id.llInputSelect));
        assertEquals(R.drawable.next, icon(R.id.imageView1));

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The enabled list holds only Klavus's service; its class matches the default id set
        // below.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo("uz.brokenribs.klavus", "uz.brokenribs.klavus.keyboard.SoftKeyboard", "Klavus", null)));
        // Pausing and resuming makes the screen read the enabled list again; the icons change only
        // after this.
        controller.pause().resume();
        assertFalse(enabled(R.id.llLanguageSettings));
        assertTrue(enabled(R.id.llInputSelect));
        assertEquals(R.drawable.check, icon(R.id.imageView1));
        assertEquals(R.drawable.next, icon(R.id.imageView2));

        // Step 2 opens the picker; the focus change that follows is skipped, the next re-checks.
        activity.findViewById(R.id.llInputSelect).performClick();
        // The short form "package/.Class" names the same service as the enabled entry above.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "uz.brokenribs.klavus/.keyboard.SoftKeyboard");
        activity.onWindowFocusChanged(false);
        // A full second of idling shows the first focus change scheduled no late re-check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.next, icon(R.id.imageView2));
        // The re-check waits a second without holding up the screen.
        activity.onWindowFocusChanged(true);
        // Right after focus returns the icon is unchanged, so the re-check is posted to the main
        // looper, not run inline; the next idle runs it.
        assertEquals(R.drawable.next, icon(R.id.imageView2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.check, icon(R.id.imageView2));
        assertTrue(enabled(R.id.llReady));
        assertFalse(enabled(R.id.llInputSelect));
    }

    @Test
    public void rowsAndButtonsOpenTheirScreens() {
        assertTrue(((TextView) activity.findViewById(R.id.appVersion)).getText().toString().startsWith("Version 1.0 /"));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, click(activity, R.id.llLanguageSettings).getAction());
        assertEquals(KSettings.class.getName(), click(activity, R.id.llReady).getComponent().getClassName());
        // Handlers are called directly with a null view, so they must not read the view.
        activity.onGoToRating(null);
        assertEquals("market://details?id=uz.brokenribs.klavus", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onGoToMarket(null);
        assertEquals("market://developer?id=Broken+Rib", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
