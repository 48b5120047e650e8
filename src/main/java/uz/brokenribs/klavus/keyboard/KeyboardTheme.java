/*
 * Holds the look of one keyboard theme, numbered 1 to 8. Any other number falls back to theme 1's
 * drawables. The private constructor writes every static field, and getInstance reuses the single
 * instance until it is asked for a different theme number. Because the fields are static, building
 * a new theme changes what every earlier reference and the static padding getters return.
 * getLayout and getSkin map the number passed to them, not the cached theme. loadDrawable fades
 * drawables only for the themes that enable alpha.
 */
package uz.brokenribs.klavus.keyboard;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.views.Common;

public class KeyboardTheme {
    private static KeyboardTheme instance;
    /**
     * A value of -1 means no theme has been built yet, so the first getInstance call always
     * constructs one.
     */
    private static int theme = -1;

    /**
     * Each field holds a drawable resource id, and 0 means none has been chosen. Every switch
     * branch in the constructor overwrites all of them.
     */
    private static int shiftDrawable = 0;
    private static int backspaceDrawable = 0;
    private static int emptyDrawableOne = 0;
    private static int emptyDrawableTwo = 0;
    private static int emptyDrawableThree = 0;
    private static int spaceDrawable = 0;
    private static int settingsDrawable = 0;
    private static int returnDrawable = 0;

    private static String symbols = "";
    /**
     * This flag is true only for themes 5 to 8. loadDrawable checks it before applying alphaValue.
     */
    private static boolean alphaEnabled = false;
    private static String languageLabel = "";
    private static String alphabetLabel = "";
    private static int labelColor = Color.GRAY;

    /**
     * These paddings are pixel offsets read from dimension resources when the theme is built.
     */
    private static int keyPaddingLeft;
    private static int keyPaddingRight;
    private static int keyPaddingTop;
    private static int keyPaddingBottom;
    private static int keyLabelY;

    /**
     * This is the alpha value (0 to 255) passed to Drawable.setAlpha: 150 for themes 5 to 7 and
     * 120 for theme 8.
     */
    private static int alphaValue;

    /**
     * Every field is reset before the switch, so values from the previously built theme never
     * carry over. For example, the default branch never sets symbols or labelColor and relies on
     * this reset.
     */
    private KeyboardTheme(int theme) {
        try {
            KeyboardTheme.theme = theme;
            alphaEnabled = false;
            symbols = "12!?";
            // These labels are captured from Common.getLastKeyboard() at build time.
            // getLanguageLabel and getAlphabetLabel recompute them on each call.
            languageLabel = Common.getLastKeyboard() == 0 ? "Ўзб." : "O'zb.";
            alphabetLabel = Common.getLastKeyboard() == 0 ? "ABD" : "АБВ";
            labelColor = Color.GRAY;
            shiftDrawable = 0;
            backspaceDrawable = 0;
            emptyDrawableOne = 0;
            emptyDrawableTwo = 0;
            emptyDrawableThree = 0;
            spaceDrawable = 0;
            settingsDrawable = 0;
            returnDrawable = 0;
            keyPaddingLeft = keyPaddingTop = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_two_dp);
            keyPaddingRight = keyPaddingBottom = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_three_dp);
            keyLabelY = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.key_top_label_y);

            alphaValue = 150;

            // Themes 1 to 4 differ only in their drawables. Themes 5 to 8 also enable alpha, clear
            // symbols and use smaller paddings. Theme 7 reuses theme 6's drawables. Any other
            // number, such as 0 or 9, gets theme 1's drawables.
            switch (theme) {
                case 1:
                    shiftDrawable = R.drawable.btn_shift_01_back;
                    backspaceDrawable = R.drawable.btn_backspace_01_back;
                    emptyDrawableOne = R.drawable.btn_empty_01_back;
                    emptyDrawableTwo = R.drawable.btn_empty_01_back;
                    emptyDrawableThree = R.drawable.btn_empty_01_back;
                    spaceDrawable = R.drawable.btn_space_01_back;
                    settingsDrawable = R.drawable.btn_settings_01_back;
                    returnDrawable = R.drawable.btn_return_01_back;
                    break;
                case 2:
                    shiftDrawable = R.drawable.btn_shift_02_back;
                    backspaceDrawable = R.drawable.btn_backspace_02_back;
                    emptyDrawableOne = R.drawable.btn_empty_02_back;
                    emptyDrawableTwo = R.drawable.btn_empty_02_back;
                    emptyDrawableThree = R.drawable.btn_empty_02_back;
                    spaceDrawable = R.drawable.btn_space_02_back;
                    settingsDrawable = R.drawable.btn_settings_02_back;
                    returnDrawable = R.drawable.btn_return_02_back;
                    break;
                case 3:
                    shiftDrawable = R.drawable.btn_shift_03_back;
                    backspaceDrawable = R.drawable.btn_backspace_03_back;
                    emptyDrawableOne = R.drawable.btn_empty_03_back;
                    emptyDrawableTwo = R.drawable.btn_empty_03_back;
                    emptyDrawableThree = R.drawable.btn_empty_03_back;
                    spaceDrawable = R.drawable.btn_space_03_back;
                    settingsDrawable = R.drawable.btn_settings_03_back;
                    returnDrawable = R.drawable.btn_return_03_back;
                    break;
                case 4:
                    shiftDrawable = R.drawable.btn_shift_04_back;
                    backspaceDrawable = R.drawable.btn_backspace_04_back;
                    emptyDrawableOne = R.drawable.btn_empty_04_back;
                    emptyDrawableTwo = R.drawable.btn_empty_04_back;
                    emptyDrawableThree = R.drawable.btn_empty_04_back;
                    spaceDrawable = R.drawable.btn_space_04_back;
                    settingsDrawable = R.drawable.btn_settings_04_back;
                    returnDrawable = R.drawable.btn_return_04_back;
                    break;
                case 5:
                    shiftDrawable = R.drawable.btn_shift_05_back;
                    backspaceDrawable = R.drawable.btn_backspace_05_back;
                    emptyDrawableOne = R.drawable.btn_empty_05_back;
                    emptyDrawableTwo = R.drawable.btn_empty_05_back;
                    emptyDrawableThree = R.drawable.btn_empty_05_back;
                    spaceDrawable = R.drawable.btn_space_05_back;
                    settingsDrawable = R.drawable.btn_settings_05_back;
                    returnDrawable = R.drawable.btn_return_05_back;
                    alphaEnabled = true;
                    symbols = "";
                    labelColor = Color.GRAY;
                    // The chained assignment gives all four sides the same one-dp offset.
                    keyPaddingLeft = keyPaddingTop = keyPaddingRight = keyPaddingBottom = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_one_dp);
                    alphaValue = 150;
                    break;
                case 6:
                    shiftDrawable = R.drawable.btn_shift_06_back;
                    backspaceDrawable = R.drawable.btn_backspace_06_back;
                    emptyDrawableOne = R.drawable.btn_empty_06_back;
                    emptyDrawableTwo = R.drawable.btn_empty_06_back;
                    emptyDrawableThree = R.drawable.btn_empty_06_back;
                    spaceDrawable = R.drawable.btn_space_06_back;
                    settingsDrawable = R.drawable.btn_settings_06_back;
                    returnDrawable = R.drawable.btn_return_06_back;
                    alphaEnabled = true;
                    symbols = "";
                    labelColor = Color.GRAY;
                    keyPaddingLeft = keyPaddingTop = keyPaddingRight = keyPaddingBottom = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_one_dp);
                    alphaValue = 150;
                    break;
                case 7:
                    shiftDrawable = R.drawable.btn_shift_06_back;
                    backspaceDrawable = R.drawable.btn_backspace_06_back;
                    emptyDrawableOne = R.drawable.btn_empty_06_back;
                    emptyDrawableTwo = R.drawable.btn_empty_06_back;
                    emptyDrawableThree = R.drawable.btn_empty_06_back;
                    spaceDrawable = R.drawable.btn_space_06_back;
                    settingsDrawable = R.drawable.btn_settings_06_back;
                    returnDrawable = R.drawable.btn_return_06_back;
                    alphaEnabled = true;
                    symbols = "";
                    labelColor = Color.GRAY;
                    keyPaddingLeft = keyPaddingTop = keyPaddingRight = keyPaddingBottom = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_one_dp);
                    alphaValue = 150;
                    break;
                case 8:
                    shiftDrawable = R.drawable.btn_shift_08_back;
                    backspaceDrawable = R.drawable.btn_backspace_08_back;
                    emptyDrawableOne = R.drawable.btn_empty_08_back;
                    emptyDrawableTwo = R.drawable.btn_empty_08_back;
                    emptyDrawableThree = R.drawable.btn_empty_08_back;
                    spaceDrawable = R.drawable.btn_space_08_back;
                    settingsDrawable = R.drawable.btn_settings_08_back;
                    returnDrawable = R.drawable.btn_return_08_back;
                    alphaEnabled = true;
                    symbols = "";
                    labelColor = Color.GRAY;
                    // Theme 8 is the only theme with uneven paddings: two dp on the left and top,
                    // one and a half on the right and one on the bottom.
                    keyPaddingLeft = keyPaddingTop = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_two_dp);
                    keyPaddingRight = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_one_and_half_dp);
                    keyPaddingBottom = Common.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding_one_dp);
                    alphaValue = 120;
                    break;
                default:
                    shiftDrawable = R.drawable.btn_shift_01_back;
                    backspaceDrawable = R.drawable.btn_backspace_01_back;
                    emptyDrawableOne = R.drawable.btn_empty_01_back;
                    emptyDrawableTwo = R.drawable.btn_empty_01_back;
                    emptyDrawableThree = R.drawable.btn_empty_01_back;
                    spaceDrawable = R.drawable.btn_space_01_back;
                    settingsDrawable = R.drawable.btn_settings_01_back;
                    returnDrawable = R.drawable.btn_return_01_back;
                    alphaEnabled = false;
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The instance is rebuilt whenever the requested number differs from the cached theme.
     * getInstance(3) twice returns the same object. A following getInstance(5) rebuilds it and
     * overwrites the static fields, which also changes what the earlier object's getters return.
     */
    public static KeyboardTheme getInstance(int theme) {
        if (instance == null || KeyboardTheme.theme != theme) {
            instance = new KeyboardTheme(theme);
        }

        return instance;
    }

    /**
     * This static accessor reads whichever theme was built last. It returns 0 before any
     * getInstance call, because the field has no initializer.
     */
    public static int getKeyPaddingTop() {
        return keyPaddingTop;
    }

    public static int getKeyPaddingBottom() {
        return keyPaddingBottom;
    }

    public int getShiftDrawable() {
        return shiftDrawable;
    }

    /**
     * Returns the drawable with alphaValue applied when the current theme enables alpha and
     * noAlpha is false. If loading throws, for example for a resource id of 0, it returns null.
     */
    public Drawable loadDrawable(int drawable, Resources resources, boolean noAlpha) {
        Drawable res = null;

        try {
            res = ResourcesCompat.getDrawable(resources, drawable, null);

            if (alphaEnabled && !noAlpha) {
                res.setAlpha(alphaValue);
            }
        } catch (Exception ex) {
        }

        return res;
    }

    public int getBackspaceDrawable() {
        return backspaceDrawable;
    }

    /**
     * This maps the theme argument, not the cached theme. Numbers outside 2 to 8, such as 0, give
     * the theme 1 layout.
     */
    public int getLayout(int theme) {
        int res;

        switch (theme) {
            case 2:
                res = R.layout.input_02_black;
                break;
            case 3:
                res = R.layout.input_03_orange;
                break;
            case 4:
                res = R.layout.input_04_blue;
                break;
            case 5:
                res = R.layout.input_05_space;
                break;
            case 6:
                res = R.layout.input_06_registan;
                break;
            case 7:
                res = R.layout.input_07_tashkent;
                break;
            case 8:
                res = R.layout.input_08_butterfly;
                break;
            default:
                res = R.layout.input_01_white;
        }

        return res;
    }

    public int getEmptyDrawableOne() {
        return emptyDrawableOne;
    }

    /**
     * This uses the same mapping as getLayout, and unknown numbers give skin_01.
     */
    public int getSkin(int theme) {
        int res;

        switch (theme) {
            case 2:
                res = R.drawable.skin_02;
                break;
            case 3:
                res = R.drawable.skin_03;
                break;
            case 4:
                res = R.drawable.skin_04;
                break;
            case 5:
                res = R.drawable.skin_05;
                break;
            case 6:
                res = R.drawable.skin_06;
                break;
            case 7:
                res = R.drawable.skin_07;
                break;
            case 8:
                res = R.drawable.skin_08;
                break;
            default:
                res = R.drawable.skin_01;
        }

        return res;
    }

    public int getEmptyDrawableTwo() {
        return emptyDrawableTwo;
    }

    public int getEmptyDrawableThree() {
        return emptyDrawableThree;
    }

    public int getSpaceDrawable() {
        return spaceDrawable;
    }

    public int getSettingsDrawable() {
        return settingsDrawable;
    }

    public int getReturnDrawable() {
        return returnDrawable;
    }

    /**
     * Returns an empty string for themes 5 to 8.
     */
    public String getSymbols() {
        return symbols;
    }

    /**
     * The label is recomputed on every call so it follows Common.getLastKeyboard() after the theme
     * was built. It is blank for any theme other than 1 to 4.
     */
    public String getLanguageLabel() {
        languageLabel = Common.getLastKeyboard() == 0 ? "Ўзб." : "O'zb.";
        if (theme != 1 && theme != 2 && theme != 3 && theme != 4) {
            languageLabel = "";
        }

        return languageLabel;
    }

    /**
     * Like getLanguageLabel, this picks one of two strings from Common.getLastKeyboard() on each
     * call and blanks it outside themes 1 to 4.
     */
    public String getAlphabetLabel() {
        alphabetLabel = Common.getLastKeyboard() == 0 ? "ABD" : "АБВ";
        if (theme != 1 && theme != 2 && theme != 3 && theme != 4) {
            alphabetLabel = "";
        }

        return alphabetLabel;
    }

    /**
     * labelColor is Color.GRAY in every branch.
     */
    public int getLabelColor() {
        return labelColor;
    }

    public int getKeyPaddingLeft() {
        return keyPaddingLeft;
    }

    public int getKeyPaddingRight() {
        return keyPaddingRight;
    }

    public int getKeyLabelY() {
        return keyLabelY;
    }
}
