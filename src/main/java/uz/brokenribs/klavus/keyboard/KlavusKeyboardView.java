/*
 * Draws extra content on top of the stock KeyboardView rendering and turns long presses on certain
 * keys into other key codes. Each onDraw reads paddings, label position, colour and drawables from
 * the KeyboardTheme chosen by Common.getSkin. For every key it paints a small top hint when the
 * key has a long-press character, and for special keys such as delete, shift, return, space and
 * the mode keys it paints a themed background, some with text baked in by overlayLabel.
 * onLongPress sends the hinted characters to the action listener, so the hint table and the
 * long-press switch must stay in step. Errors are caught per key and for the whole pass, leaving
 * the stock drawing in place.
 */
package uz.brokenribs.klavus.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.views.Common;

public class KlavusKeyboardView extends KeyboardView {

    public KlavusKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlavusKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static, so all instances share these six values; each onDraw refills every one from the
     * theme and resources before any key reads them.
     */
    private static int labelOffsetX;
    private static int labelOffsetY;
    private static int keyPaddingLeft;
    private static int keyPaddingRight;
    private static int keyPaddingTop;
    private static int keyPaddingBottom;

    /**
     * Builds a key background with text: it renders the background and then the label into a
     * bitmap the size of the key, and stacks that bitmap over the background in a LayerDrawable.
     * It returns null on any exception, and onDraw then skips the key's custom background.
     */
    private Drawable overlayLabel(Drawable background, String label, int width, int height) {
        Drawable result = null;
        try {
            int fontSize = getResources().getDimensionPixelSize(R.dimen.font_size_over_bitmap);
            // Coordinates below are relative to this key-sized bitmap, not to the keyboard.
            Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);

            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);

            // SRC_OVER blends the white text over the background pixels already in the bitmap.
            PorterDuffXfermode overlay = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            paint.setXfermode(overlay);
            paint.setTextSize(fontSize);

            // Painted first so the label lands on top of it.
            background.draw(canvas);
            // Centred at half the width with its baseline at seven tenths of the height, using
            // integer division: a 101 by 80 key gives x 50 and y 56.
            canvas.drawText(label, width / 2, height * 7 / 10, paint);

            // When onDraw later calls setBounds on the LayerDrawable, both layers take those
            // bounds, so the bitmap is stretched to the padded key area.
            result = new LayerDrawable(new Drawable[]{background, new BitmapDrawable(Common.getAppContext().getResources(), mutableBitmap)});
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Stock keys and labels are drawn first; all custom content below is painted over them.
        super.onDraw(canvas);
        try {
            // This one skin index is used for every theme lookup in this pass.
            int skin = Common.getSkin();
            keyPaddingLeft = KeyboardTheme.getInstance(skin).getKeyPaddingLeft();
            keyPaddingRight = KeyboardTheme.getInstance(skin).getKeyPaddingRight();
            keyPaddingTop = KeyboardTheme.getInstance(skin).getKeyPaddingTop();
            keyPaddingBottom = KeyboardTheme.getInstance(skin).getKeyPaddingBottom();
            labelOffsetY = KeyboardTheme.getInstance(skin).getKeyLabelY();

            // When Common.getLastKeyboard() returns 0 the key_top_label_x_lat offset is used,
            // otherwise key_top_label_x_cyr; it shifts every top hint sideways by the same amount.
            if (Common.getLastKeyboard() == 0) {
                labelOffsetX = Common.getAppContext().getResources().getDimensionPixelOffset(
                        R.dimen.key_top_label_x_lat);
            } else {
                labelOffsetX = Common.getAppContext().getResources().getDimensionPixelOffset(
                        R.dimen.key_top_label_x_cyr);
            }

            // One paint, centred and in the theme's label colour, is shared by all top hints of
            // this pass.
            int fontSize = getResources().getDimensionPixelSize(R.dimen.font_size_key_long_press);
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(fontSize);
            paint.setColor(KeyboardTheme.getInstance(skin).getLabelColor());

            // If getKeyboard() returns null this throws, and the outer catch ends the pass with
            // only the stock drawing shown.
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                // hint of the character entered by a long press, drawn at the top of the key
                try {
                    String topLabel = "";
                    // Pairs of key codes share one hint, e.g. 113 and 1081 both show "1" and 112
                    // and 1079 both show "0"; each hint is the character onLongPress sends for
                    // that key (49 for "1", 48 for "0"). Keys not listed keep the empty label and
                    // get no hint.
                    switch (key.codes[0]) {
                        case 113:
                            topLabel = "1";
                            break;
                        case 1081:
                            topLabel = "1";
                            break;
                        case 119:
                            topLabel = "2";
                            break;
                        case 1094:
                            topLabel = "2";
                            break;
                        case 101:
                            topLabel = "3";
                            break;
                        case 1091:
                            topLabel = "3";
                            break;
                        case 114:
                            topLabel = "4";
                            break;
                        case 1082:
                            topLabel = "4";
                            break;
                        case 116:
                            topLabel = "5";
                            break;
                        case 1077:
                            topLabel = "5";
                            break;
                        case 121:
                            topLabel = "6";
                            break;
                        case 1085:
                            topLabel = "6";
                            break;
                        case 117:
                            topLabel = "7";
                            break;
                        case 1075:
                            topLabel = "7";
                            break;
                        case 105:
                            topLabel = "8";
                            break;
                        case 1096:
                            topLabel = "8";
                            break;
                        case 111:
                            topLabel = "9";
                            break;
                        case 1118:
                            topLabel = "9";
                            break;
                        case 112:
                            topLabel = "0";
                            break;
                        case 1079:
                            topLabel = "0";
                            break;
                        case 44:
                            topLabel = ";";
                            break;
                        case 46:
                            topLabel = ":";
                            break;
                        // These four codes get symbol hints rather than digits; onLongPress sends
                        // 64, 35, 43 and 45 for them.
                        case 55033:
                            topLabel = "@";
                            break;
                        case 55034:
                            topLabel = "#";
                            break;
                        case 55035:
                            topLabel = "+";
                            break;
                        case 55036:
                            topLabel = "-";
                            break;
                    }
                    // The hint is centred on the key shifted by labelOffsetX, with its baseline
                    // labelOffsetY below the key's top: a key at x 0, y 0, width 100, with offsets
                    // 20 and 30, puts it at 70 and 30.
                    if (!(topLabel.equals("")))
                        canvas.drawText(topLabel,
                                key.x + key.width / 2 + labelOffsetX,
                                key.y + labelOffsetY,
                                paint);
                } catch (Exception e) {

                }

                // Stays null for codes not in the switch below, and such keys keep only the stock
                // look.
                Drawable keyBackground = null;
                try {
                    int draw;
                    Drawable overlay;
                    switch (key.codes[0]) {
                        // -2222, KEYCODE_ALT and KEYCODE_MODE_CHANGE each take a blank theme
                        // drawable with a theme caption (getSymbols, getLanguageLabel,
                        // getAlphabetLabel) rendered on it.
                        case -2222:
                            draw = KeyboardTheme.getInstance(skin).getEmptyDrawableOne();
                            keyBackground = overlayLabel(KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false), KeyboardTheme.getInstance(skin).getSymbols(), key.width, key.height);
                            break;
                        case Keyboard.KEYCODE_ALT:
                            draw = KeyboardTheme.getInstance(skin).getEmptyDrawableTwo();
                            keyBackground = overlayLabel(KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false), KeyboardTheme.getInstance(skin).getLanguageLabel(), key.width, key.height);
                            break;
                        // Delete and shift use ready-made theme drawables with no text.
                        case Keyboard.KEYCODE_DELETE:
                            draw = KeyboardTheme.getInstance(skin).getBackspaceDrawable();
                            keyBackground = KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false);
                            break;
                        case Keyboard.KEYCODE_MODE_CHANGE:
                            draw = KeyboardTheme.getInstance(skin).getEmptyDrawableThree();
                            keyBackground = overlayLabel(KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false), KeyboardTheme.getInstance(skin).getAlphabetLabel(), key.width, key.height);
                            break;
                        case Keyboard.KEYCODE_SHIFT:
                            draw = KeyboardTheme.getInstance(skin).getShiftDrawable();
                            keyBackground = KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false);
                            break;
                        // The return key's look depends on Common.getReturnKeyIcon(): 0 uses the
                        // theme's return drawable, 3 a fixed search-mode background with no text,
                        // and any other value a text label on the go-mode background.
                        case 10:
                            String label = "";
                            if (Common.getReturnKeyIcon() == 0) {
                                draw = KeyboardTheme.getInstance(skin).getReturnDrawable();
                                keyBackground = KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), true);
                            } else if (Common.getReturnKeyIcon() == 3) {
                                keyBackground =KeyboardTheme.getInstance(skin).loadDrawable(R.drawable.btn_return_search_mode_background, getResources(), true);
                            } else {
                                // 1 gives the go label, 4 the send label, and 2 or any unlisted
                                // value the next label; each picks its _latin string when
                                // getLastKeyboard() is 0.
                                switch (Common.getReturnKeyIcon()) {
                                    case 1:
                                        if (Common.getLastKeyboard() == 0) {
                                            label = getResources().getString(
                                                    R.string.label_go_key_latin);
                                        } else {
                                            label = getResources().getString(
                                                    R.string.label_go_key);
                                        }
                                        break;
                                    case 2:
                                        if (Common.getLastKeyboard() == 0) {
                                            label = getResources().getString(
                                                    R.string.label_next_key_latin);
                                        } else {
                                            label = getResources().getString(
                                                    R.string.label_next_key);
                                        }
                                        break;
                                    case 4:
                                        if (Common.getLastKeyboard() == 0) {
                                            label = getResources().getString(
                                                    R.string.label_send_key_latin);
                                        } else {
                                            label = getResources().getString(
                                                    R.string.label_send_key);
                                        }
                                        break;
                                    default:
                                        if (Common.getLastKeyboard() == 0) {
                                            label = getResources().getString(
                                                    R.string.label_next_key_latin);
                                        } else {
                                            label = getResources().getString(
                                                    R.string.label_next_key);
                                        }
                                        break;
                                }
                                // All labelled modes share this background, so only the text tells
                                // them apart.
                                overlay = KeyboardTheme.getInstance(skin).loadDrawable(R.drawable.btn_return_go_mode_background, getResources(), true);
                                keyBackground = overlayLabel(overlay, label, key.width, key.height);
                            }
                            break;
                        // Space uses the theme's space drawable and code 54900 its settings
                        // drawable, both without text.
                        case 32:
                            draw = KeyboardTheme.getInstance(skin).getSpaceDrawable();
                            keyBackground = KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false);
                            break;
                        case 54900:
                            draw = KeyboardTheme.getInstance(skin).getSettingsDrawable();
                            keyBackground = KeyboardTheme.getInstance(skin).loadDrawable(draw, getResources(), false);
                            break;
                    }
                    // The background is inset by the theme paddings: a key at x 10, width 100,
                    // with left padding 4 and right padding 6, spans 14 to 104.
                    if (keyBackground != null) {
                        keyBackground.setBounds(key.x + keyPaddingLeft,
                                key.y + keyPaddingTop,
                                key.x + key.width - keyPaddingRight,
                                key.y + key.height - keyPaddingBottom);
                        // Passing the pressed state, or its negated form when not pressed, lets a
                        // state-list drawable switch between its pressed and normal images.
                        keyBackground.setState((key.pressed) ? new int[]{android.R.attr.state_pressed} : new int[]{-android.R.attr.state_pressed});
                        keyBackground.draw(canvas);
                    }
                } catch (Exception e) {}
            }

        } catch (Exception e) {}
    }

    /**
     * Consumes long presses on the listed keys by sending one replacement code to the action
     * listener and returning true. Any other key, or a failure such as a missing listener, falls
     * through to KeyboardView's own long-press handling.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        try {
            // Letter keys come in pairs that send the same digit, e.g. 113 and 1081 send 49 and
            // 112 and 1079 send 48, matching the top hints drawn in onDraw; the listener gets null
            // in place of the keyCodes array.
            switch (popupKey.codes[0]) {
                case 113:
                    getOnKeyboardActionListener().onKey(49, null);
                    return true;
                case 1081:
                    getOnKeyboardActionListener().onKey(49, null);
                    return true;
                case 119:
                    getOnKeyboardActionListener().onKey(50, null);
                    return true;
                case 1094:
                    getOnKeyboardActionListener().onKey(50, null);
                    return true;
                case 101:
                    getOnKeyboardActionListener().onKey(51, null);
                    return true;
                case 1091:
                    getOnKeyboardActionListener().onKey(51, null);
                    return true;
                case 114:
                    getOnKeyboardActionListener().onKey(52, null);
                    return true;
                case 1082:
                    getOnKeyboardActionListener().onKey(52, null);
                    return true;
                case 116:
                    getOnKeyboardActionListener().onKey(53, null);
                    return true;
                case 1077:
                    getOnKeyboardActionListener().onKey(53, null);
                    return true;
                case 121:
                    getOnKeyboardActionListener().onKey(54, null);
                    return true;
                case 1085:
                    getOnKeyboardActionListener().onKey(54, null);
                    return true;
                case 117:
                    getOnKeyboardActionListener().onKey(55, null);
                    return true;
                case 1075:
                    getOnKeyboardActionListener().onKey(55, null);
                    return true;
                case 105:
                    getOnKeyboardActionListener().onKey(56, null);
                    return true;
                case 1096:
                    getOnKeyboardActionListener().onKey(56, null);
                    return true;
                case 111:
                    getOnKeyboardActionListener().onKey(57, null);
                    return true;
                case 1118:
                    getOnKeyboardActionListener().onKey(57, null);
                    return true;
                case 112:
                    getOnKeyboardActionListener().onKey(48, null);
                    return true;
                case 1079:
                    getOnKeyboardActionListener().onKey(48, null);
                    return true;
                case 44:
                    getOnKeyboardActionListener().onKey(59, null);
                    return true;
                case 46:
                    getOnKeyboardActionListener().onKey(58, null);
                    return true;
                case 55033:
                    getOnKeyboardActionListener().onKey(64, null);
                    return true;
                case 55034:
                    getOnKeyboardActionListener().onKey(35, null);
                    return true;
                case 55035:
                    getOnKeyboardActionListener().onKey(43, null);
                    return true;
                case 55036:
                    getOnKeyboardActionListener().onKey(45, null);
                    return true;
                // KEYCODE_CANCEL is sent on as -100; onDraw draws no hint for it.
                case Keyboard.KEYCODE_CANCEL:
                    getOnKeyboardActionListener().onKey(-100, null);
                    return true;
                // Codes 40, 48, 42 and 45 also have long-press results but no top hint in onDraw,
                // so these actions are not shown on the key.
                case 40:
                    getOnKeyboardActionListener().onKey(41, null);
                    return true;
                case 48:
                    getOnKeyboardActionListener().onKey(43, null);
                    return true;
                case 42:
                    getOnKeyboardActionListener().onKey(35, null);
                    return true;
                case 45:
                    getOnKeyboardActionListener().onKey(46, null);
                    return true;
            }
        } catch (Exception e) {
        }
        // Falls back to KeyboardView's default handling, which opens the popup keyboard of keys
        // that define one.
        return super.onLongPress(popupKey);
    }
}
