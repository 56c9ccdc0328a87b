package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the BottomBar library: a horizontal bar whose tabs are the BottomBarTab children
 * declared in the layout, each taking an equal share of the width. Tapping a tab selects it; the
 * listener hears a tab's id only when the selection changes, so a listener that moves a pager
 * whose page listener selects the tab again does not loop.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {
    private OnTabSelectListener onTabSelectListener;
    private int currentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BottomBarTab) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            child.setOnClickListener(this);
            if (currentPosition == -1) {
                currentPosition = 0;
                child.setSelected(true);
            }
        }
    }

    /**
     * Reports the current tab at once, then every change of selection.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        BottomBarTab current = getTabAtPosition(currentPosition);
        if (listener != null && current != null) {
            listener.onTabSelected(current.getId());
        }
    }

    public BottomBarTab getTabAtPosition(int position) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarTab) {
                if (index == position) {
                    return (BottomBarTab) child;
                }
                index++;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (!(view instanceof BottomBarTab)) {
            return;
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == view) {
                selectTabAtPosition(index);
                return;
            }
            if (child instanceof BottomBarTab) {
                index++;
            }
        }
    }

    public void selectTabAtPosition(int position) {
        BottomBarTab tab = getTabAtPosition(position);
        if (tab == null || position == currentPosition) {
            return;
        }
        BottomBarTab previous = getTabAtPosition(currentPosition);
        if (previous != null) {
            previous.setSelected(false);
        }
        tab.setSelected(true);
        // The new position is stored before the listener runs, so a call back into onClick for
        // the same tab finds nothing to change.
        currentPosition = position;
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
