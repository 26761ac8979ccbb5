/*
 * An abstract base view that only forwards its four constructor arguments to View and adds no
 * behavior of its own.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

abstract class SeslAbsIndicatorView extends View {

    public SeslAbsIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
