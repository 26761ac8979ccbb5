/*
 * Keeps the drawer's entries in the order they were added, together with the index of the selected
 * entry. getNavItemList returns the live list, not a copy.
 */
package com.sec.imslogger.fragment.navigationdrawer;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigatorItems {
    final List<NavigatorItem> mNavItemList = new ArrayList<NavigatorItem>();
    /**
     * Defaults to 0; setSelectedItem stores any index without checking it against the list size.
     */
    int mSelectedItem;

    public void addItemWidget(TextView selectorView, TextView titleView) {
        mNavItemList.add(new NavigatorItem(selectorView, titleView));
    }

    public List<NavigatorItem> getNavItemList() {
        return mNavItemList;
    }

    public void setSelectedItem(int selectedPos) {
        this.mSelectedItem = selectedPos;
    }

    public int getSelectedItem() {
        return this.mSelectedItem;
    }
}
