/*
 * Hands out Guice modules that each delegate their configure step to one binding method of an
 * AndroidServiceProvider.Factory. The constructor gives Lazy a loader that builds the factory from
 * the Application, and every getter pulls the factory from it before wrapping one binding call in
 * an anonymous Module. The actual bindings happen only when Guice invokes configure on the
 * returned module.
 */
package com.sec.imslogger.modules;

import android.app.Application;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.sec.imslogger.util.Lazy;

public class ImsLoggerServiceModules {
	/**
	 * Static, so constructing another instance replaces the loader for every instance of this
	 * class.
	 */
	private static Lazy<AndroidServiceProvider.Factory> mFactory;

	public ImsLoggerServiceModules(final Application application)
	{
	    mFactory = Lazy.createLoader(new Lazy.ILoader<AndroidServiceProvider.Factory>()
	    {
	      @Override
	      public AndroidServiceProvider.Factory load()
	      {
	        return new AndroidServiceProvider.Factory(application);
	      }
	    });
	}

	public Module getBasicServiceModules(){
		// The factory is fetched when the getter runs, not when Guice later configures the module;
		// the same pattern holds for every getter below.
		final AndroidServiceProvider.Factory bindings = mFactory.get();
		return new Module()
	    {
	      @Override
	      public void configure(Binder binder)
	      {
	        bindings.bindBasicServices(binder);
	      }
	    };		
	}

	public Module getAndroidServiceBindingModules(){
		final AndroidServiceProvider.Factory bindings = mFactory.get();
		return new Module()
	    {
	      @Override
	      public void configure(Binder binder)
	      {
	        bindings.bindAndroidServices(binder);
	      }
	    };		
	}
	public Module getExternalServiceModules(){
		final AndroidServiceProvider.Factory bindings = mFactory.get();
		return new Module()
	    {
	      @Override
	      public void configure(Binder binder)
	      {
	        bindings.bindExternalServices(binder);
	      }
	    };		
	}
	
	public Module getConstantsBindingModules(){
		final AndroidServiceProvider.Factory bindings = mFactory.get();
		return new Module()
	    {
	      @Override
	      public void configure(Binder binder)
	      {
	        bindings.bindConstantsModules(binder);
	      }
	    };		
	}
	
	public Module getStageSpecBindingModules(){
		final AndroidServiceProvider.Factory bindings = mFactory.get();
		return new Module()
	    {
	      @Override
	      public void configure(Binder binder)
	      {
	        bindings.bindStageSpecModules(binder);
	      }
	    };		
	}

	public Module getLoggingServiceModules(){
		final AndroidServiceProvider.Factory bindings = mFactory.get();
		return new Module()
	    {
	      @Override
	      public void configure(Binder binder)
	      {
	        bindings.bindLoggingServices(binder);
	      }
	    };		
	}
}
