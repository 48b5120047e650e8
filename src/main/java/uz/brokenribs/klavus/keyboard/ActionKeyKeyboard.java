/*
 * Builds a keyboard from an XML layout in which every key is an InsideOffsetKey. While the
 * superclass constructor parses the XML, createKeyFromXml stores the key with code 10.
 * updateEnterKey later rewrites that key's label and icon from an editor's imeOptions and passes a
 * matching number to Common.setReturnKeyIcon. enterKey is only assigned during parsing, so
 * updateEnterKey does nothing for a layout without a code-10 key.
 */
package uz.brokenribs.klavus.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.support.v4.content.res.ResourcesCompat;
import android.view.inputmethod.EditorInfo;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.views.Common;

public class ActionKeyKeyboard extends Keyboard {
    /**
     * This field has no initializer, so the value that createKeyFromXml assigns during super(...)
     * is kept. Java runs field initializers only after the superclass constructor returns, and an
     * initializer here would reset the key to null.
     */
    private Key enterKey;

    public ActionKeyKeyboard(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId);
    }

    /**
     * In every case, shifted selects the _latin variant of the label string. The numbers passed to
     * Common.setReturnKeyIcon are 0 for default, 1 for go, 2 for next, 3 for search and 4 for
     * send.
     */
    void updateEnterKey(Resources resources, int imeOptions, int extra, boolean shifted) {
        try {
            if (enterKey != null) {
                // IME_FLAG_NO_ENTER_ACTION is part of the mask, so when that flag is set no action
                // case matches and the default return icon is used. For example, IME_ACTION_SEARCH
                // combined with that flag lands in default, not search. GO, SEND and NEXT leave
                // iconPreview as an earlier call set it.
                switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        enterKey.icon = null;
                        enterKey.label = shifted ? resources.getText(R.string.label_go_key_latin) : resources.getText(R.string.label_go_key);
                        Common.setReturnKeyIcon(1);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        enterKey.iconPreview = ResourcesCompat.getDrawable(resources, R.drawable.key_search_01, null);
                        enterKey.icon = ResourcesCompat.getDrawable(resources, R.drawable.key_search_01, null);
                        enterKey.label = shifted ? resources.getText(R.string.label_next_key_latin) : resources.getText(R.string.label_next_key);
                        Common.setReturnKeyIcon(3);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        enterKey.icon = ResourcesCompat.getDrawable(resources, R.drawable.key_return_01, null);
                        enterKey.label = shifted ? resources.getText(R.string.label_send_key_latin) : resources.getText(R.string.label_send_key);
                        Common.setReturnKeyIcon(4);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        enterKey.icon = null;
                        enterKey.label = shifted ? resources.getText(R.string.label_next_key_latin) : resources.getText(R.string.label_next_key);
                        Common.setReturnKeyIcon(2);
                        break;
                    default:
                        enterKey.iconPreview = ResourcesCompat.getDrawable(resources, R.drawable.key_return_01, null);
                        enterKey.icon = ResourcesCompat.getDrawable(resources, R.drawable.key_return_01, null);
                        enterKey.label = shifted ? resources.getText(R.string.label_next_key_latin) : resources.getText(R.string.label_next_key);
                        Common.setReturnKeyIcon(0);
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // Every key parsed from the layout passes through here, so each key of this keyboard is an
        // InsideOffsetKey.
        Key key = new InsideOffsetKey(res, parent, x, y, parser);
        // Remember the enter key (code 10) so its label and icon can follow the editor's action.
        if (key.codes[0] == 10) {
            enterKey = key;
        }
        return key;
    }
}
