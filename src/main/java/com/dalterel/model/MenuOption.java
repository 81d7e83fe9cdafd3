/*
 * An immutable value built in code, not parsed from JSON. The full constructor sets the three
 * fields once, and they are only read afterwards.
 */
package com.dalterel.model;

import androidx.annotation.DrawableRes;

/**
 * One entry of an options dialog: an icon, a title and a colour ("#rrggbb", or "" for none).
 */
public class MenuOption {

    private int icon;
    private String title;
    private String color;

    public MenuOption() {
    }

    public MenuOption(@DrawableRes int icon, String title, String color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
