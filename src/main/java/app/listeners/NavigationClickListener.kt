package app.listeners

import android.content.Intent
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.sec.imslogger.extensions.android.withNewTaskFlags
import com.sec.imslogger.ui.MainActivity
import com.sec.imslogger.ui.settings.preference.AppOptionsPreference

/**
 * _element is cast per callback (AppOptionsPreference in b, DrawerLayout in a), so build each
 * instance with the object its callback expects, or the cast throws ClassCastException.
 */
class NavigationClickListener(val _element: Any) : Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, AccessibilityViewCommand {
    override fun b(preference: Preference) {
        val fragment: Fragment = _element as AppOptionsPreference
        val context = fragment.i()
        // Without a context, nothing is started.
        if (context != null) context.startActivity(Intent(fragment.i(), MainActivity::class.java).withNewTaskFlags())
    }

    override fun a(view: View): Boolean {
        val drawerLayout: DrawerLayout = _element as DrawerLayout
        var hasOpened = false

        // Only acts on a drawer view whose state is not 2
        if (DrawerLayout.l(view)) {
            val state = drawerLayout.h(view)
            if (state != 2) {
                hasOpened = true
                drawerLayout.b(view, true)
            }
        }

        // False when DrawerLayout.l rejects the view or its state is 2.
        return hasOpened
    }
}
