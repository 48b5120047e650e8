/*
 * Keeps the keyboard's settings as static accessors over the default shared preferences, which
 * onCreate loads when the application starts. Every getter and setter needs that to have happened,
 * since prefs and context stay null until then. Each setter opens an editor and commits one key.
 * The skin rotation ties several keys together: setRandomSkinStatus reshuffles a comma-joined
 * SkinOrder of 1-based skin ids. isSkinChanged advances the Skin key along that order once
 * SkinChangeDuration milliseconds have passed since LastSkinChangeTime, and setSkin restamps that
 * time.
 */
package uz.brokenribs.klavus.views;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import uz.brokenribs.klavus.R;

public class Common extends Application {
    /**
     * Returns the application instance stored by onCreate, or null before onCreate has run.
     */
    public static Context getAppContext() { return context; }

    /**
     * Both are assigned only in onCreate and are shared by every static method here.
     */
    private static Context context;
    private static SharedPreferences prefs;

    public static void setSoundVolume(float soundVolume)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // commit writes before returning and reports success; its result is ignored here, as in
        // every setter in this class.
        prefsEditor.putFloat("SoundVolume", soundVolume).commit();
    }

    public static void setLastKeyboard(int lastKeyboard)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("LastKeyboard", lastKeyboard).commit();
    }

    public static void setLastSkinChangeTime(long lastSkinChangeTime)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("LastSkinChangeTime", lastSkinChangeTime).commit();
    }

    public static void setSuggestionOn(boolean isSuggestionOn)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("SuggestionOn", isSuggestionOn).commit();
    }

    public static int getLastKeyboard()
    {
        return prefs.getInt("LastKeyboard", 0);
    }

    public static void setReturnKeyIcon(int returnKeyIconId)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("ReturnKeyIcon", returnKeyIconId).commit();
    }

    public static void setSkinChangeDuration(long dur)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("SkinChangeDuration", dur).commit();
    }

    public static void setSaveSuggestions(boolean saveSuggestions)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("SaveSuggestions", saveSuggestions).commit();
    }

    public static void setVibrationDuration(int duration)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("VibrationDuration", duration).commit();
    }

    public static void setKeyPreview(boolean keyPreview)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("KeyPreview", keyPreview).commit();
    }

    public static boolean isSuggestionOn()
    {
        return prefs.getBoolean("SuggestionOn", false);
    }

    public static void setSkin(int skin)
    {
        try {
            // The time is stamped before the skin is written, so the next isSkinChanged measures
            // SkinChangeDuration from this call. A failure here is swallowed and the skin is still
            // saved.
            setLastSkinChangeTime(System.currentTimeMillis());
        }
        catch (Exception ex) {
        }
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("Skin", skin).commit();
    }

    public static void setShowAd(boolean showAd)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("ShowAd", showAd).commit();
    }

    public static boolean isSaveSuggestions()
    {
        return prefs.getBoolean("SaveSuggestions", false);
    }

    // Returns the skin that follows the given one in the stored order, wrapping to the first.
    private static int getNextSkin(int skin)
    {
        try {
            // Stays the input skin if the order list has no entries, so the method then returns
            // skin unchanged.
            int nextSkin = skin;
            // A missing SkinOrder is created on first use. If shuffling fails, the empty default
            // below is split instead.
            if (prefs.getString("SkinOrder", null) == null)
            {
                shuffleSkinOrder();
            }
            List<String> savedSkins = Arrays.asList(TextUtils.split(prefs.getString("SkinOrder", ""), ","));
            if (savedSkins != null)
            {
                String skinId = String.valueOf(skin);
                int currentIndex = 0;
                int targetIndex = 0;
                // After this loop currentIndex is one past the match, which is the index of the
                // following entry. Example: order 3,1,2 and skin 1 stop with currentIndex 2, so
                // the next skin is 2.
                for (String s : savedSkins) {
                    currentIndex++;
                    if (s.equals(skinId))
                        break;
                }
                // Reaching the size means the match was last or absent, and both cases wrap to the
                // first entry. With order 3,1,2, skin 2 gives 3, and skin 7 gives 3 too.
                if (currentIndex == savedSkins.size())
                    currentIndex = 0;
                targetIndex = currentIndex;
                currentIndex = 0;
                // The order here is the shuffled order stored by shuffleSkinOrder.
                for (String s : savedSkins) {
                    if (currentIndex == targetIndex)
                    {
                        // A non-numeric entry throws here, and the catch below returns skin.
                        nextSkin = Integer.valueOf(s);
                        break;
                    }
                    currentIndex++;
                }
            }
            return nextSkin;
        }
        catch (Exception ex)
        {
            return skin;
        }
    }

    public static void setVibrationOn(boolean isVibrationOn)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("VibrationOn", isVibrationOn).commit();
    }

    /**
     * Preview defaults to on, like vibration, while sound, suggestions, saving words and the ad
     * flag default to off.
     */
    public static boolean isKeyPreview()
    {
        return prefs.getBoolean("KeyPreview", true);
    }

    public static void setSoundOn(boolean isSoundOn)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("SoundOn", isSoundOn).commit();
    }

    public static boolean isShowAd()
    {
        return prefs.getBoolean("ShowAd", false);
    }

    public static int getReturnKeyIcon()
    {
        return prefs.getInt("ReturnKeyIcon", 0);
    }

    public static void setSkinChanged(boolean skinChanged)
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("SkinChanged", skinChanged).commit();
    }

    public static void setRandomSkinStatus(boolean randomSkinStatus)
    {
        // The order is reshuffled on every call, whether random skins are being switched on or
        // off.
        shuffleSkinOrder();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("RandomSkinStatus", randomSkinStatus).commit();
    }

    public static boolean isVibrationOn()
    {
        return prefs.getBoolean("VibrationOn", true);
    }

    public static int getVibrationDuration()
    {
        // 30 is the value the settings screen shows as its first vibration option.
        return prefs.getInt("VibrationDuration", 30);
    }

    public static boolean isSoundOn()
    {
        return prefs.getBoolean("SoundOn", false);
    }

    public static float getSoundVolume()
    {
        // 0 is the value the settings screen treats as sound off.
        return prefs.getFloat("SoundVolume", 0);
    }

    public static int getSkin()
    {
        // Skin ids are 1-based, matching the ids shuffleSkinOrder generates and the settings
        // screen's skinNames[getSkin() - 1].
        return prefs.getInt("Skin", 1);
    }

    public static boolean isSkinChanged()
    {
        // Besides reporting the flag, this call may rotate the skin. With random skins on and more
        // than SkinChangeDuration ms since the last change, it moves to the next skin in
        // SkinOrder, which restamps the time, and raises SkinChanged. With the default duration of
        // 0, any elapsed millisecond triggers a change.
        if (isRandomSkinStatus())
        {
            try {
                int currentSkin = getSkin();
                long ctime = System.currentTimeMillis();
                if (ctime - getLastSkinChangeTime() > getSkinChangeDuration())
                {
                    int nextSkin = getNextSkin(currentSkin);
                    setSkin(nextSkin);
                    setSkinChanged(true);
                }
            }
            catch (Exception ex) {
            }
        }
        // The flag stays true until setSkinChanged(false) is called.
        return prefs.getBoolean("SkinChanged", false);
    }

    public static boolean isRandomSkinStatus()
    {
        return prefs.getBoolean("RandomSkinStatus", false);
    }

    public static long getLastSkinChangeTime()
    {
        return prefs.getLong("LastSkinChangeTime", 0);
    }

    public static long getSkinChangeDuration()
    {
        return prefs.getLong("SkinChangeDuration", 0);
    }

    private static void shuffleSkinOrder()
    {
        try {
            // Only the array's length is used: the order holds ids 1 through that length, not the
            // names.
            String[] ids = context.getResources().getStringArray(R.array.skin_list);
            int nskins = ids.length;
            String[] sids = new String[nskins];
            for (int i = 0; i < nskins; i++)
                sids[i] = String.valueOf(i+1);

            Random r = new Random();
            // This is a Fisher–Yates shuffle: each position from the end swaps with a random index
            // at or below it, so every ordering is equally likely. For three skins the result
            // might be 3,1,2.
            for (int i = nskins-1; i > 0; i--) {
                int j = r.nextInt(i + 1);

                String temp = sids[j];
                sids[j] = sids[i];
                sids[i] = temp;
            }
            // Any failure leaves the stored order as it was. A string keeps the order; a string set
            // would not.
            prefs.edit().putString("SkinOrder", TextUtils.join(",", sids)).commit();
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Android runs this before any activity is created, so the activities can rely on the
        // static accessors.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;
    }
}
