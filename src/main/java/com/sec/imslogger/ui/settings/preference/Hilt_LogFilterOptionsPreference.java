/*
 * Hilt base for LogFilterOptionsPreference, a preference screen whose layout resource id is passed
 * to BaseSettingsPreference. Either onAttach overload builds a context wrapper bound to this
 * fragment and then runs a one-time injection step. Because the injector declares no members, that
 * step only fetches and type-checks the component. getContext and onGetLayoutInflater hand out
 * wrapped contexts, so lookups and inflated views reach the fragment's component. The component
 * manager is built lazily under lock, and ViewModels come from a Hilt fragment factory.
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

import java.util.Objects;

public abstract class Hilt_LogFilterOptionsPreference extends BaseSettingsPreference implements GeneratedComponentManager<Object> {
    /**
     * Set once by ensureContextWrapper from the host context. It stays null until the first
     * attach.
     */
    public ContextWrapper contextWrapper;

    /**
     * Read from the FragmentGetContextFix flag when the wrapper is built. When false, getContext
     * returns null once the fragment's own context is gone.
     */
    public boolean needsContextFix;

    /**
     * Volatile for the double-checked locking in generatedComponent.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object lock = new Object();

    /**
     * Both onAttach overloads can run during one attach, and this flag limits the injection step
     * to the first of them.
     */
    public boolean injected = false;

    public Hilt_LogFilterOptionsPreference(int preferenceResId) {
        super(preferenceResId);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Builds the wrapper before the injection step, so getContext already returns it.
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // The injector declares no members; the casts still check the component and the fragment type.
            LogFilterOptionsPreference_GeneratedInjector injector = (LogFilterOptionsPreference_GeneratedInjector) generatedComponent();
            LogFilterOptionsPreference preference = (LogFilterOptionsPreference) this;
            Objects.requireNonNull(injector);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a wrapper so views inflated for this fragment get a context
        // linked to its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    public final void ensureContextWrapper() {
        // Only the first call builds the wrapper. Later calls keep it, and onAttach(Activity)
        // checks it against the newly attached activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Checks without the lock, then again inside it, so only one FragmentComponentManager is
        // ever created.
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
        // After detach, super.getContext() is null. With the flag false this returns null like a
        // plain fragment; otherwise the cached wrapper is returned.
        if (super.getContext() == null && !needsContextFix){
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt ViewModels are injected and other ViewModels still use
        // the default.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper from an earlier attach must belong to this same activity. A fragment
        // re-attached to a different activity fails here with IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            LogFilterOptionsPreference_GeneratedInjector injector = (LogFilterOptionsPreference_GeneratedInjector) generatedComponent();
            LogFilterOptionsPreference preference = (LogFilterOptionsPreference) this;
            Objects.requireNonNull(injector);
        }
    }

}
