/*
 * Holds a fixed id and label for one menu entry; toString returns the label, so any list that
 * renders items by toString shows the name.
 */
package cn.pelrito.memory.main.model;

/**
 * One entry of an operations menu.
 */
public class MenuItemBean {
    private final int itemId;
    private final String itemName;

    public MenuItemBean(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    @Override
    public String toString() {
        return itemName;
    }
}
