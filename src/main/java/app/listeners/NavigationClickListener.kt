/*
 * Turns taps and toggles on an app-options screen into actions. A click starts MainActivity as a
 * new task, and a change enables or disables the boot receiver from the new Boolean value. Both
 * handlers reach Android through the hosting fragment's context and always return true.
 */
package app.listeners

import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.sec.imslogger.extensions.android.withNewTaskFlags
import com.sec.imslogger.interfaces.system.ComponentStateController
import com.sec.imslogger.interfaces.system.ComponentStateController.setComponentState
import com.sec.imslogger.receivers.BootCompleteReceiver
import com.sec.imslogger.ui.MainActivity
import com.sec.imslogger.ui.settings.preference.AppOptionsPreference

/**
 * appOptions is the AppOptionsPreference whose context starts the activity or reaches the package
 * manager.
 */
class NavigationClickListener(val appOptions: AppOptionsPreference) : Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // AppOptionsPreference is used as a Fragment here, so its context is null whenever it is
        // not attached.
        val fragment: Fragment = appOptions
        val context = fragment.context
        // With no context the click starts nothing, yet it is still reported as handled.
        if (context != null) context.startActivity(Intent(fragment.context, MainActivity::class.java).withNewTaskFlags())
        return true
    }

    // auto_run: the boot receiver is enabled or disabled with the new value.
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment: Fragment = appOptions
        // Without a context no receiver state changes, but returning true still lets the
        // preference keep newValue.
        val context = fragment.context ?: return true
        // The receiver's component is registered before the package manager call, which itself
        // takes only the Boolean.
        ComponentStateController.register(ComponentName(context, BootCompleteReceiver::class.java))
        context.packageManager.setComponentState(newValue as Boolean)
        return true
    }
}
