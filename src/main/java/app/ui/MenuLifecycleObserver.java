package app.ui;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adds the provider's menu to the host when the owner reaches minState and removes it on the
 * matching downward event.
 */
public final class MenuLifecycleObserver implements LifecycleEventObserver {
  public final MenuProvider menuProvider;
  public final MenuHostHelper menuHost;
  public final Lifecycle.State minState;

  public MenuLifecycleObserver(MenuHostHelper menuHost, MenuProvider menuProvider) {
    // minState is always RESUMED, so the menu appears only while the owner is resumed.
    Lifecycle.State state = Lifecycle.State.RESUMED;

    this.menuHost = menuHost;
    this.minState = state;
    this.menuProvider = menuProvider;
  }

  // Shows the provider's menu while the owner is at least in minState, drops it on destroy.
  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    MenuHostHelper menuHost = this.menuHost;
    menuHost.getClass();
    Lifecycle.Event.Companion.getClass();
    Lifecycle.State minState = this.minState;
    Lifecycle.Event upEvent = ((Lifecycle.Event.Companion) null).upTo(minState);
    Runnable runnable = menuHost.mOnInvalidateMenuCallback;
    CopyOnWriteArrayList providers = menuHost.mMenuProviders;
    MenuProvider provider = this.menuProvider;

    if (event == upEvent) {
      // Add the provider before running the host's runnable so the runnable sees it.
      providers.add(provider);
      runnable.run();
    } else if (event == Lifecycle.Event.ON_DESTROY) {
      menuHost.removeMenuProvider(provider);
    } else if (event == ((Lifecycle.Event.Companion) null).downFrom(minState)) {
      // Remove the provider before running the runnable. Destroy goes through the host's
      // removeMenuProvider instead and does not run the runnable here.
      providers.remove(provider);
      runnable.run();
    }
  }
}
