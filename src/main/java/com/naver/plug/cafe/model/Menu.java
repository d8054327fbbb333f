package com.naver.plug.cafe.model;

/** A menu (board) of the cafe. */
public class Menu {
    /**
     * Matched against the current menu id to check the menu dialog's item.
     */
    public int menuId;
    public String menuName;
    public String menuType;

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }
}
