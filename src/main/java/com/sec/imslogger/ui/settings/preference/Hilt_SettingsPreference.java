/*
 * Hilt base for SettingsPreference, a preference screen whose layout resource id is passed to
 * BaseSettingsPreference. On attach, through either overload, it builds a context wrapper bound to
 * this fragment and then injects SettingsPreference once through its component. getContext and
 * onGetLayoutInflater return wrapped contexts so lookups and inflated views reach that component.
 * The component manager is created lazily under lock, and ViewModels come from a Hilt fragment
 * factory.
 */
package com.sec.imslogger.ui.settings.preference;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SettingsPreference extends BaseSettingsPreference implements GeneratedComponentManager<Object> {
    /**
     * Built once from the host context by ensureContextWrapper, and reused for the fragment's
     * lifetime.
     */
    public ContextWrapper contextWrapper;

    /**
     * When false, getContext returns null once the fragment's own context is gone.
     */
    public boolean needsContextFix;

    public volatile FragmentComponentManager componentManager;

    public final Object lock = new Object();

    /**
     * Both onAttach overloads may run for one attach, and this flag keeps inject from running
     * twice.
     */
    public boolean injected = false;

    public Hilt_SettingsPreference(int preferenceResId){
        super(preferenceResId);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Builds the wrapper before inject, so injected code that reads getContext sees it.
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((SettingsPreference_GeneratedInjector) generatedComponent()).inject((SettingsPreference) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that leads back to this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Later calls keep the first wrapper, which onAttach(Activity) compares against the
            // activity being attached.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: only one manager is created even if two threads race here.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With the fix flag false and no underlying context, this returns null. Otherwise it
        // returns the cached wrapper.
        if (super.getContext() == null && !needsContextFix){
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt ViewModels get dependencies, and others fall back to the wrapped default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Re-attaching to a different activity throws IllegalStateException, because the stored
        // wrapper would still point at the old one.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((SettingsPreference_GeneratedInjector) generatedComponent()).inject((SettingsPreference) this);
        }
    }

}
