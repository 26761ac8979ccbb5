/*
 * Base application that builds the singleton dependency component and fills telephonyManager on
 * the subclass before Application.onCreate runs. The component manager holds a supplier that
 * creates the component around an ApplicationContextModule wrapping this application. onCreate
 * takes the application context from that component and looks up the telephony service with it. A
 * flag makes this happen once.
 */
package com.sec.imslogger

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.Preconditions

abstract class Hilt_ImsLoggerApplication : Application(),
    GeneratedComponentManager<Any?> {
    /**
     * Hilt's manager calls the supplier when the component is first requested and hands back that
     * same component afterwards.
     */
    private val componentManager: ApplicationComponentManager = ApplicationComponentManager(object : ComponentSupplier {
        override fun get(): Any {
            return DaggerImsLoggerApplication_HiltComponents_SingletonC.SingletonCImpl(
                ApplicationContextModule(this@Hilt_ImsLoggerApplication)
            )
        }
    })

    /**
     * Guards against a repeated onCreate injecting again.
     */
    private var injected: Boolean = false

    override fun generatedComponent(): Any {
        return componentManager.generatedComponent()
    }

    override fun onCreate() {
        if (!injected) {
            injected = true
            // Injects the telephony manager from the application context
            val injector = generatedComponent() as ImsLoggerApplication_GeneratedInjector
            // Throws ClassCastException if the concrete application is any other subclass.
            val application = this as ImsLoggerApplication
            val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(
                (injector as DaggerImsLoggerApplication_HiltComponents_SingletonC.SingletonCImpl).applicationContextModule)
            // Throws if the module supplied a null context.
            Preconditions.checkNotNullFromProvides(context)
            application.telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }
        // Runs after injection so that subclass code following super.onCreate() can read
        // telephonyManager.
        super.onCreate()
    }
}
