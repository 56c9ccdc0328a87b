package com.roughike.bottombar;

import android.support.annotation.IdRes;

/**
 * Stand-in for the BottomBar library's listener: told the id of the newly selected tab.
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
