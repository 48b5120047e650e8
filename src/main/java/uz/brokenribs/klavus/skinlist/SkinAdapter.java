/*
 * Binds each SkinItem to a list row showing its name, a radio button for its selected flag and a
 * CircleLetterImageView avatar. Rows are inflated only when no recycled view is offered, and their
 * child views are cached in a ViewHolder tag so reused rows skip the lookups. The avatar gets the
 * name's first letter as a fallback and the image resource that KeyboardTheme returns for the skin
 * id.
 */
package uz.brokenribs.klavus.skinlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.keyboard.KeyboardTheme;

public class SkinAdapter extends ArrayAdapter {
    Context context;
    int layoutResource;
    List items = null;

    public SkinAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            if(row == null) {
                // The stored context has to be an Activity, because its inflater is reached
                // through this cast.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResource, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.radioButton = (RadioButton) row.findViewById(R.id.radioSkinName);
                holder.avatar = (CircleLetterImageView) row.findViewById(R.id.cim_avatar);
                holder.nameView = (TextView) row.findViewById(R.id.skinName);
                row.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) row.getTag();
            SkinItem skinItem = (SkinItem) items.get(position);
            holder.nameView.setText(skinItem.getName());
            holder.radioButton.setChecked(skinItem.isSelected());
            // The letter is upper-cased for display; CircleLetterImageView lower-cases it again to
            // look up the fill color, and an empty name throws here and lands in the catch.
            holder.avatar.setLetter(skinItem.getName().toUpperCase().charAt(0));
            KeyboardTheme skin = KeyboardTheme.getInstance(skinItem.getId());
            holder.avatar.setImageResource(skin.getSkin(skinItem.getId()));
        } catch (Exception ignored) {}
        return row;
    }
}
