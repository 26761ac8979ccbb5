/*
 * Base binding for the app bar layout that exposes its collapsing toolbar and toolbar views,
 * leaving the included content binding and the rebind logic to the concrete subclass.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class AppBarMainBinding extends ViewDataBinding {

    public final CollapsingToolbarLayout collapsingToolbar;
    public final Toolbar toolbar;

    public AppBarMainBinding(Object _bindingComponent, View _root, CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar) {
        // Zero observed local fields; AppBarMainBindingImpl.onFieldChange always returns false to match.
        super(_bindingComponent, _root, 0);
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
    }
}
