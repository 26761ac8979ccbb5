/*
 * Holds the main activity layout's data-binding handles: the included app bar binding, the drawer
 * layout and the navigation view. It also provides a factory that inflates that layout through
 * DataBindingUtil. The concrete subclass supplies the rebinding logic, and this constructor only
 * stores the views handed to it.
 */
package com.sec.imslogger.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public final AppBarMainBinding appBarMain;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    public ActivityMainBinding(Object _bindingComponent, View _root, AppBarMainBinding appBarMain, DrawerLayout drawerLayout, NavigationView navView) {
        // One observed local field: the included app bar binding, which ActivityMainBindingImpl.onFieldChange
        // handles as local field 0.
        super(_bindingComponent, _root, 1);
        this.appBarMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    public static final int defaultIncludedId = 0;

    /**
     * The layout is inflated with a null parent and attach set to false, so the returned root is
     * detached and the caller places it.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, com.sec.imslogger.R.layout.activity_main, null, false);
    }
}
