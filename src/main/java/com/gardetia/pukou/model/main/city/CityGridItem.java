/*
 * Immutable grid entry: a drawable resource id and a label, both fixed when it is built.
 */
package com.gardetia.pukou.model.main.city;

/**
 * 九宫格的一项：图标资源和文字
 */
public class CityGridItem {

    private final int resourceId;
    private final String text;

    public CityGridItem(int resourceId, String text) {
        this.resourceId = resourceId;
        this.text = text;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getText() {
        return text;
    }
}
