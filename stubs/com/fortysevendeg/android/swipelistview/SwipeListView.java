/*
 * Opens rows only by swiping left and always reports false as the direction to onOpened and
 * onClosed, while the library can also swipe right, depending on its swipe mode.
 */
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the swipe list view library: a ListView whose rows hold a front view over a back view, named
 * by the layout's swipeFrontView and swipeBackView. Swiping a row to the left by more than half its width
 * slides the front away and shows the back (hidden while closed); a tap on an open row closes it, a tap on a closed row's front
 * reports onClickFrontView.
 */
public class SwipeListView extends ListView {

    private int frontViewId;
    private int backViewId;
    private final int touchSlop;
    private final Set<Integer> openedPositions = new HashSet<Integer>();
    private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();

    private float downX;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("swipeFrontView".equals(attrs.getAttributeName(i))) {
                frontViewId = attrs.getAttributeResourceValue(i, 0);
            } else if ("swipeBackView".equals(attrs.getAttributeName(i))) {
                backViewId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openedPositions.clear();
        super.setAdapter(adapter);
    }

    /**
     * Puts a reused row's front back where this position's state says.
     */
    public void recycle(View convertView, int position) {
        showOpened(convertView.findViewById(frontViewId), openedPositions.contains(position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                swiping = false;
                downPosition = pointToPosition((int) event.getX(), (int) event.getY());
                View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
                downFront = row == null ? null : row.findViewById(frontViewId);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (downFront != null && (swiping || Math.abs(dx) > touchSlop)) {
                    swiping = true;
                    float start = openedPositions.contains(downPosition) ? -downFront.getWidth() : 0;
                    downFront.setTranslationX(Math.max(-downFront.getWidth(), Math.min(0, start + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downFront == null) {
                    break;
                }
                if (swiping) {
                    setOpened(downPosition, downFront, downFront.getTranslationX() < -downFront.getWidth() / 2f);
                    downFront = null;
                    return true;
                }
                boolean handled = super.onTouchEvent(event);
                if (openedPositions.contains(downPosition)) {
                    setOpened(downPosition, downFront, false);
                } else {
                    listener.onClickFrontView(downPosition);
                }
                downFront = null;
                return handled;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The back view can be reached only while its row is open.
     */
    private void showOpened(View front, boolean open) {
        front.setTranslationX(open ? -front.getWidth() : 0);
        ((View) front.getParent()).findViewById(backViewId).setVisibility(open ? VISIBLE : INVISIBLE);
    }

    private void setOpened(int position, View front, boolean open) {
        showOpened(front, open);
        if (open && openedPositions.add(position)) {
            listener.onOpened(position, false);
        } else if (!open && openedPositions.remove(position)) {
            listener.onClosed(position, false);
        }
    }
}
