package cn.pelrito.memory.main.utils;

import cn.pelrito.memory.main.model.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the operations menu of a recorded question: 0 re-record, 1 supplement, 2 delete.
 */
public class MenuItemHelper {
    private static final String[] NAMES = {"重录", "补充", "删除"};
    private static final MenuItemHelper sInstance = new MenuItemHelper();

    public static MenuItemHelper getInstance() {
        return sInstance;
    }

    public List<MenuItemBean> getMenuList(int... itemIds) {
        List<MenuItemBean> menu = new ArrayList<>();
        for (int id : itemIds) {
            menu.add(new MenuItemBean(id, NAMES[id]));
        }
        return menu;
    }
}
