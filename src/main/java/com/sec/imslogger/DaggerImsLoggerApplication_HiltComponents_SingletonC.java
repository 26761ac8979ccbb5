/*
 * Builds the app's object graph by hand. SingletonCImpl takes the application context from
 * ApplicationContextModule and creates shared objects lazily in synchronized getters. The service,
 * retained, activity, fragment and view model components are thin wrappers that keep a reference
 * to it. Their builders ignore the service, activity, fragment, holder and saved-state arguments
 * and only construct the next component, so the singleton must exist first and each injected
 * object comes from it. Injection just assigns fields on the target, and view models come from a
 * class-keyed provider map.
 */
package com.sec.imslogger;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.storage.StorageManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;
import androidx.room.Room;

import com.sec.ims.ImsManager;
import com.sec.imslogger.configurations.stage.ProductionStage;
import com.sec.imslogger.database.MessageDatabase;
import com.sec.imslogger.interfaces.model.IRepository;
import com.sec.imslogger.interfaces.pilots.PilotBase;
import com.sec.imslogger.interfaces.stage.IStage;
import com.sec.imslogger.interfaces.system.IFileManager;
import com.sec.imslogger.interfaces.system.IRepeater;
import com.sec.imslogger.interfaces.ui.INotification;
import com.sec.imslogger.model.MessageRepository;
import com.sec.imslogger.pilots.DeviceInfoPilot;
import com.sec.imslogger.pilots.ImsDumpPilot;
import com.sec.imslogger.pilots.LogcatPilot;
import com.sec.imslogger.pilots.PacketDumpPilot;
import com.sec.imslogger.receivers.BootCompleteReceiver;
import com.sec.imslogger.receivers.ImsLoggerReceiver;
import com.sec.imslogger.services.ExternalCommandService;
import com.sec.imslogger.services.ImsDmService;
import com.sec.imslogger.services.LoggingService;
import com.sec.imslogger.services.stub.ImsDmServiceStub;
import com.sec.imslogger.services.stub.LoggingServiceStub;
import com.sec.imslogger.system.FileManager;
import com.sec.imslogger.system.Repeater;
import com.sec.imslogger.ui.MainActivity;
import com.sec.imslogger.ui.notification.ControlBarNotification;
import com.sec.imslogger.ui.settings.preference.SettingsPreference;
import com.sec.imslogger.ui.viewers.message.all.AllMessageViewModel;
import com.sec.imslogger.ui.viewers.message.http.HttpMessageViewModel;
import com.sec.imslogger.ui.viewers.message.sip.SipMessageViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

/**
 * The app's Hilt component, written by hand in the shape Hilt's processor gives it: the singleton
 * component holds the app-wide bindings, and each inner component injects one kind of Android entry
 * point by assigning its @Inject fields.
 */
public final class DaggerImsLoggerApplication_HiltComponents_SingletonC {

  /**
   * One instance serves the whole app. Each child component built from it keeps a reference back
   * to this object rather than copies, so all of them see the same cached instances.
   */
  public static final class SingletonCImpl extends ImsLoggerApplication_HiltComponents.SingletonC {
    public final ApplicationContextModule applicationContextModule;
    final Context context;
    /**
     * Each of these fields stays null until the getter that fills it first runs. Those getters are
     * synchronized on this component, so two threads asking at once still receive one shared
     * instance.
     */
    private SharedPreferences sharedPreferences;
    private IStage stage;
    private IRepeater repeater;
    private INotification notification;
    private IRepository repository;
    private PilotBase deviceInfoPilot;

    public SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      // Taken once from the module. Every binding below builds on this application context,
      // including its system service lookups.
      this.context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    @Override
    public synchronized SharedPreferences getPreferences() {
      if (sharedPreferences == null) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      }
      return sharedPreferences;
    }

    @Override
    public SharedPreferences preferences() {
      // Two interface methods lead to one cached object: this one forwards, so both return the
      // same SharedPreferences.
      return getPreferences();
    }

    @Override
    public synchronized IStage getStage() {
      if (stage == null) {
        stage = new ProductionStage();
      }
      return stage;
    }

    @Override
    public IFileManager getFileManager() {
      // Nothing is cached in this component; FileManager's companion decides which instance comes
      // back.
      return FileManager.Companion.getInstance(context);
    }

    @Override
    public StorageManager getStorageManager() {
      // Looked up on each call instead of being stored; the same holds for the ConnectivityManager
      // getter below.
      return context.getSystemService(StorageManager.class);
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
      return context.getSystemService(ConnectivityManager.class);
    }

    @Override
    public synchronized IRepository getRepository() {
      if (repository == null) {
        // Opens the Room database file messages.db once. allowMainThreadQueries stops Room from
        // throwing when the DAO is used on the main thread. Because the result is cached,
        // AllMessageViewModel, SipMessageViewModel and HttpMessageViewModel all receive this same
        // MessageRepository and DAO.
        repository = new MessageRepository(Room.databaseBuilder(context, MessageDatabase.class, "messages.db")
            .allowMainThreadQueries().build().messageDao());
      }
      return repository;
    }

    synchronized IRepeater repeater() {
      if (repeater == null) {
        // getPreferences locks the same object, and Java monitors are reentrant, so calling it
        // while this method holds the lock does not block.
        repeater = new Repeater(context, getFileManager(), getPreferences());
      }
      return repeater;
    }

    synchronized INotification notification() {
      if (notification == null) {
        // Built once, with the NotificationManager looked up on the application context.
        notification = new ControlBarNotification(context, context.getSystemService(NotificationManager.class));
      }
      return notification;
    }

    @Override
    public PilotBase stagePilot() {
      // Not cached here: stagePilot, commandPilot and messagePilot each return their companion's
      // getInstance result, while filePilot is the one pilot this component stores.
      return LogcatPilot.Companion.getInstance(context);
    }

    @Override
    public synchronized PilotBase filePilot() {
      if (deviceInfoPilot == null) {
        // Created on first use with the telephony and subscription managers and a new ImsManager
        // given the context and null; later calls reuse it.
        deviceInfoPilot = new DeviceInfoPilot(context, context.getSystemService(TelephonyManager.class),
            context.getSystemService(SubscriptionManager.class), new ImsManager(context, null));
      }
      return deviceInfoPilot;
    }

    @Override
    public PilotBase commandPilot() {
      return PacketDumpPilot.Companion.getInstance(context);
    }

    @Override
    public PilotBase messagePilot() {
      return ImsDumpPilot.Companion.getInstance(context);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No value is contributed for this flag, so the set is empty.
      return Collections.emptySet();
    }

    @Override
    public void inject(BootCompleteReceiver bootCompleteReceiver) {
      // Receivers are injected straight from this component with no child component; appContext is
      // the application context, not the one passed to the receiver.
      bootCompleteReceiver.sharedPreferences = getPreferences();
      bootCompleteReceiver.stage = getStage();
      bootCompleteReceiver.appContext = context;
    }

    @Override
    public void inject(ImsLoggerReceiver imsLoggerReceiver) {
      imsLoggerReceiver.stage = getStage();
      imsLoggerReceiver.appContext = context;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder() {
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
          return this;
        }

        @Override
        public ActivityRetainedComponent build() {
          // Each build call makes a fresh retained component, with its own lifecycle object, on
          // top of this singleton.
          return new ActivityRetainedCImpl(SingletonCImpl.this);
        }
      };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder() {
        @Override
        public ServiceComponentBuilder service(Service service) {
          // The service instance is ignored, so every service is wired only from singleton-level
          // objects.
          return this;
        }

        @Override
        public ServiceComponent build() {
          return new ServiceCImpl(SingletonCImpl.this);
        }
      };
    }

    DefaultViewModelFactories.InternalFactoryFactory internalFactoryFactory() {
      // The keys name the view model classes this graph creates. A new view model needs an entry
      // here as well as a provider in ViewModelCImpl.getHiltViewModelMap. A new map and factory
      // are made on every call.
      Map<Class<?>, Boolean> keys = new HashMap<>();
      keys.put(AllMessageViewModel.class, true);
      keys.put(SipMessageViewModel.class, true);
      keys.put(HttpMessageViewModel.class, true);
      // The saved-state handle and lifecycle are ignored; build only wraps the singleton, so no
      // view model here reads a SavedStateHandle.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, new ViewModelComponentBuilder() {
        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
          return this;
        }

        @Override
        public ViewModelComponent build() {
          return new ViewModelCImpl(SingletonCImpl.this);
        }
      });
    }
  }

  /**
   * One is made per build call; it keeps no state of its own besides the singleton.
   */
  static final class ServiceCImpl extends ImsLoggerApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singleton;

    ServiceCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public void inject(ExternalCommandService externalCommandService) {
      externalCommandService.sharedPreferences = singleton.getPreferences();
    }

    @Override
    public void inject(ImsDmService imsDmService) {
      imsDmService.stage = singleton.getStage();
      // The stub comes from its companion with the application context, not the service.
      imsDmService.dmService = ImsDmServiceStub.Companion.getInstance(singleton.context);
    }

    @Override
    public void inject(LoggingService loggingService) {
      loggingService.sharedPreferences = singleton.getPreferences();
      // Repeater and notification are singleton-cached, so if LoggingService is created twice,
      // both instances receive the same Repeater and ControlBarNotification.
      loggingService.repeater = singleton.repeater();
      loggingService.notification = singleton.notification();
      loggingService.loggingServiceStub = LoggingServiceStub.Companion.getInstance(singleton.context);
    }
  }

  static final class ActivityRetainedCImpl extends ImsLoggerApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singleton;
    /**
     * Created together with each retained component and returned unchanged by
     * getActivityRetainedLifecycle.
     */
    private final ActivityRetainedLifecycle lifecycle =
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

    ActivityRetainedCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder() {
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          return this;
        }

        @Override
        public ActivityComponent build() {
          // The activity argument is ignored; the new component only carries the singleton
          // forward.
          return new ActivityCImpl(singleton);
        }
      };
    }
  }

  static final class ActivityCImpl extends ImsLoggerApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singleton;

    ActivityCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // MainActivity receives the same preferences and stage objects as the receivers and
      // services.
      mainActivity.sharedPreferences = singleton.getPreferences();
      mainActivity.stage = singleton.getStage();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the singleton, which builds a new factory on every call.
      return singleton.internalFactoryFactory();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder() {
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          return this;
        }

        @Override
        public FragmentComponent build() {
          // Each fragment build makes a new FragmentCImpl over the same singleton.
          return new FragmentCImpl(singleton);
        }
      };
    }
  }

  static final class FragmentCImpl extends ImsLoggerApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singleton;

    FragmentCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public void inject(SettingsPreference settingsPreference) {
      // The settings screen receives the file manager that FileManager's companion returns.
      settingsPreference.fileManager = singleton.getFileManager();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return singleton.internalFactoryFactory();
    }
  }

  static final class ViewModelCImpl extends ImsLoggerApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singleton;

    ViewModelCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      // Providers are lazy: each get() constructs a new view model, and all of them share the
      // single cached repository. The map itself is rebuilt on every call.
      map.put(AllMessageViewModel.class, () -> new AllMessageViewModel(singleton.getRepository()));
      map.put(SipMessageViewModel.class, () -> new SipMessageViewModel(singleton.getRepository()));
      map.put(HttpMessageViewModel.class, () -> new HttpMessageViewModel(singleton.getRepository()));
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No class has an assisted-injection entry.
      return Collections.emptyMap();
    }
  }
}
