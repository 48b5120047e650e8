/*
 * Keeps the framework's key hit test for every key except the cancel key. For that key, a touch up
 * to 10px below it still counts, and its top 10px no longer does.
 */
package uz.brokenribs.klavus.keyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

class InsideOffsetKey extends Keyboard.Key {
    public InsideOffsetKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(res, parent, x, y, parser);
    }

    @Override
    public boolean isInside(int xi, int yi) {
        // The cancel key's touch area is shifted down by 10px.
        if (codes[0] == Keyboard.KEYCODE_CANCEL) {
            return super.isInside(xi, yi - 10);
        }

        return super.isInside(xi, yi);
    }
}
