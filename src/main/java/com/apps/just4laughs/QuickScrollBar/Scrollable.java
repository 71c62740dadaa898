package com.apps.just4laughs.QuickScrollBar;

/**
 * A list that a quick scroll bar can drive: the letter shown for a row and the position to scroll
 * to for it.
 */
public interface Scrollable {

    String getIndicatorForPosition(int childposition, int groupposition);

    int getScrollPosition(int childposition, int groupposition);
}
