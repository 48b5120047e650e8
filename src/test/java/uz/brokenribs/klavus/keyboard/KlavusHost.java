package uz.brokenribs.klavus.keyboard;

import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Starts Klavus on a text field as the phone does when the field is tapped, and shows its window.
 */
public class KlavusHost {
    /**
     * Builds the service, gives its window a token, then starts input on the field.
     */
    public static SoftKeyboard startKeyboard(EditText field) throws Exception {
        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        // The window needs a token to show, which attachToken can't give here.
        Field window = InputMethodService.class.getDeclaredField("mWindow");
        window.setAccessible(true);
        Object softInputWindow = window.get(ime);
        Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(softInputWindow, new Binder());
        return startInput(ime, field);
    }

    /**
     * Can run again on a live service to start input on another field. The looper is drained so
     * posted view work is done before the caller checks.
     */
    public static SoftKeyboard startInput(SoftKeyboard ime, EditText field) {
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        ime.showWindow(true);
        ShadowLooper.idleMainLooper();
        return ime;
    }
}
