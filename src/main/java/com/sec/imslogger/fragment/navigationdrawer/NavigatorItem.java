/*
 * Holds the selector and title text views of one navigation-drawer entry; only the selector has a
 * getter.
 */
package com.sec.imslogger.fragment.navigationdrawer;

import android.widget.TextView;

public class NavigatorItem {
    TextView mTvSelector;
    TextView mTvTitle;

    public NavigatorItem(TextView selectorView, TextView titleView) {
        this.mTvSelector = selectorView;
        this.mTvTitle = titleView;
    }

    public TextView getSelectorView() {
        return mTvSelector;
    }
}
