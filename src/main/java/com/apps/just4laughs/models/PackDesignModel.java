/*
 * An immutable holder for two image resource ids and a color that is parsed once, at construction.
 */
package com.apps.just4laughs.models;

import android.graphics.Color;

public class PackDesignModel
{
    private final int backImg;
    private final int offerImg;
    private final int colorCode;

    public PackDesignModel(int backImg, int offerImg, String colorCode)
    {
        this.backImg = backImg;
        this.offerImg = offerImg;
        // Color.parseColor throws IllegalArgumentException for text it cannot read; "#FF0000"
        // gives 0xFFFF0000.
        this.colorCode = Color.parseColor(colorCode);
    }

    public int getBackImg()
    {
        return backImg;
    }

    public int getColorCode()
    {
        return colorCode;
    }

    public int getOfferImg()
    {
        return offerImg;
    }
}
