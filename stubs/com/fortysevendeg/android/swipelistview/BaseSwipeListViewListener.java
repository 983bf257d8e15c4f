/*
 * Lacks the library's other callbacks, such as onDismiss.
 */
package com.fortysevendeg.android.swipelistview;

/**
 * Stand-in for the swipe list view library: the events that SwipeListView reports; override the ones needed.
 */
public class BaseSwipeListViewListener {

    public void onClickFrontView(int position) {
    }

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }
}
