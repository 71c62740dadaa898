/*
 * Pairs a display name with an int image resource id, both set by the constructor and changeable
 * later.
 */
package com.apps.just4laughs.models;

public class DrawerItem {

    /**
     * Package-private, so classes in this package can read these directly.
     */
    String mItemName;
    int imgResID;

    public DrawerItem(String mItemName, int imgResID) {

        this.mItemName = mItemName;
        this.imgResID = imgResID;
    }

    public int getImgResID() {
        return imgResID;
    }

    public String getItemName() {
        return mItemName;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }

    public void setItemName(String mItemName) {
        this.mItemName = mItemName;
    }
}
