/*
 * Caches one skin row's child views so SkinAdapter skips repeated lookups.
 */
package uz.brokenribs.klavus.skinlist;

import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    RadioButton radioButton;
    CircleLetterImageView avatar;
}
