/*
 * Holds one skin row's one-based id, display name and selected flag; only the flag has a setter.
 */
package uz.brokenribs.klavus.skinlist;

public class SkinItem {
    int id;
    String name;
    boolean selected;

    SkinItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
