// Stand-in for the coverflow library's PagerContainer (me.crosswall.lib.coverflow, not served by
// any registry): a FrameLayout around a ViewPager that lets the neighbouring pages show beside it.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /**
     * The first ViewPager among the direct children, or null when there is none.
     */
    public ViewPager getViewPager() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                return (ViewPager) getChildAt(i);
            }
        }
        return null;
    }
}
