/*
 * Wires Hilt dependency injection into MainActivity. A listener registered in the constructor
 * injects the activity once its context is available, using a component that an
 * ActivityComponentManager builds lazily. onCreate keeps the manager's SavedStateHandleHolder when
 * the application is itself a component manager, and onDestroy clears it. ViewModels come from a
 * Hilt activity factory layered over the default factory. The component manager is the shared
 * state, created at most once under lock.
 */
package com.sec.imslogger.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;
import java.util.Set;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked locking in getComponentManager never hands another thread a
     * half-built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    /**
     * Makes the listener inject at most once per instance, even if the context-available callback
     * fires again.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_MainActivity() {
        // Registered in the constructor so members are injected as soon as a context exists,
        // before code after super.onCreate runs.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                if (!injected) {
                    injected = true;
                    (((MainActivity_GeneratedInjector)generatedComponent())).inject((MainActivity) Hilt_MainActivity.this);
                }
            }
        });
    }

    public final ActivityComponentManager getComponentManager(){
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, keeps two racing threads from each building a manager.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // The manager builds the component on first use and caches it, so every call returns the
        // same component.
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an application that is a component manager can supply the holder. Otherwise
        // savedStateHandleHolder stays null, which onDestroy checks for.
        if ((getApplication() instanceof GeneratedComponentManager)) {
            SavedStateHandleHolder holder =
                    getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // An invalid holder gets the activity's default creation extras so a SavedStateHandle
            // can be built for ViewModels.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the holder because the application is not a component
        // manager.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt ViewModels get their dependencies from this factory, and other ViewModels fall back
        // to the wrapped default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
