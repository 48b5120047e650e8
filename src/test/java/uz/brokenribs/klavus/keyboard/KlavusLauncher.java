/*
 * Runs the app under Robolectric from a plain main method, the way a phone would. It opens the
 * launcher screen, starts the keyboard on a new field and feeds it the command-line text one key
 * at a time. It prints the field's text and the suggestion list and saves both screens as PNG
 * files. Start is the JUnit class that gives the code a Robolectric sandbox, and main passes it
 * the text.
 */
package uz.brokenribs.klavus.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import uz.brokenribs.klavus.views.Common;

/**
 * Starts Klavus under Robolectric: the setup screen as the phone's launcher opens it, then the
 * keyboard on a text field, typing the command line's text key by key. Prints the field and the
 * suggestion strip, and writes target/setup.png and target/keyboard.png.
 */
public class KlavusLauncher {
    /**
     * Arguments are joined with single spaces, so "salom dunyo" arrives as two words and the space
     * between them commits the first.
     */
    public static void main(String[] args) {
        // The sandbox loads its own copy of this class, so the text goes by a system property.
        System.setProperty("klavus.text", String.join(" ", args));
        // Running through JUnitCore lets RobolectricTestRunner build the Android sandbox that
        // Start needs.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when Start passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The view must already be laid out, since Bitmap.createBitmap rejects a width or height of
     * zero.
     */
    static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/" + file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/" + file);
    }

    /**
     * Native graphics make draw produce real pixels, and the qualifiers give the screen a fixed
     * size and density so views get measured.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launcher activity is looked up from the manifest's launch intent instead of
            // being named here.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity setup = Robolectric.buildActivity(launcher, launch).setup().get();
            screenshot(setup.getWindow().getDecorView(), "setup.png");

            // With suggestions on, letters go into the composing word, so the strip has something
            // to show.
            Common.setSuggestionOn(true);
            EditText field = new EditText(setup);
            SoftKeyboard ime = KlavusHost.startKeyboard(field);
            for (char c : System.getProperty("klavus.text").toCharArray()) {
                // Each char is passed as its key code, so a space ends the word and commits it.
                ime.onKey(c, null);
            }
            // Runs the work posted to the main thread before the results are read.
            ShadowLooper.idleMainLooper();
            System.out.println("Field: " + field.getText());
            System.out.println("Suggestions: " + ime.suggestions);
            // ime.getWindow() is the keyboard's dialog, and its own window holds the drawn decor
            // view.
            screenshot(ime.getWindow().getWindow().getDecorView(), "keyboard.png");
        }
    }
}
