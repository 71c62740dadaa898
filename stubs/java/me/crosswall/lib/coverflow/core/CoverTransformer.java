// Stand-in for the coverflow library's CoverTransformer (me.crosswall.lib.coverflow, not served by
// any registry): shrinks, fades and shifts pages by their distance from the centre page.
package me.crosswall.lib.coverflow.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverTransformer implements ViewPager.PageTransformer {

    private final float scale;
    private final float alpha;
    private final float pagerMargin;
    private final float spaceSize;

    /**
     * scale and alpha are the fraction lost one page away from the centre (0 = unchanged);
     * pagerMargin pulls pages towards the centre and spaceSize pushes them apart, in pixels per
     * page.
     */
    public CoverTransformer(float scale, float alpha, float pagerMargin, float spaceSize) {
        this.scale = scale;
        this.alpha = alpha;
        this.pagerMargin = pagerMargin;
        this.spaceSize = spaceSize;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        if (scale != 0f) {
            float pageScale = 1f - scale * distance;
            page.setScaleX(pageScale);
            page.setScaleY(pageScale);
        }
        if (alpha != 0f) {
            page.setAlpha(1f - alpha * distance);
        }
        if (pagerMargin != 0f || spaceSize != 0f) {
            page.setTranslationX(position * (spaceSize - pagerMargin));
        }
    }
}
