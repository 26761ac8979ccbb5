package com.sec.imslogger.fragment.navigationdrawer;

import android.widget.TextView;

/**
 * Pairs a drawer entry's selector view with its title view.
 */
public class NavigatorItem {
    TextView mTvSelector;
    TextView mTvTitle;

    public NavigatorItem(TextView v, TextView t) {
        this.mTvSelector = v;
        this.mTvTitle = t;
    }

    public TextView getSelectorView() {
        return mTvSelector;
    }
}
