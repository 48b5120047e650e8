/*
 * Turns a tapped row into a skin selection; list positions start at 0 while skin ids start at 1.
 */
package uz.brokenribs.klavus.skinlist;

import android.view.View;
import android.widget.AdapterView;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
    final Skins skins;

    SkinItemClickListener(final Skins skins) {
        this.skins = skins;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        skins.selectSkin(position + 1);
    }
}
