package app.ui.menu

import android.app.AlertDialog
import android.util.Log
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.c
import androidx.customview.widget.Openable
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.ui.NavigationUI
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.sec.imslogger.R
import com.sec.imslogger.ui.MainActivity
import com.sec.imslogger.ui.settings.preference.SettingsPreference
import app.listeners.NoOpClickListener
import app.listeners.SettingsDialogClickListener

/** Handles navigation menu selections and preference clicks */
class NavigationMenuListener(
    val target: Any,
    val fun_id: Int,
    val arg: Any
) : NavigationView.OnNavigationItemSelectedListener, EditTextPreference.OnBindEditTextListener,
    Preference.OnPreferenceClickListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // fun_id 0 expects a NavController target and a NavigationView arg; other values expect a
        // MainActivity arg. Wrong types throw ClassCastException.
        return when(fun_id) {
            0 -> {
                val navController = target as NavController
                val navigationView = arg as NavigationView
                val builder = NavOptions.Builder()
                builder.setLaunchSingleTop(true)
                builder.setRestoreState(true)
                // Activity destinations get view animations (anim), other destinations get
                // animators. Throws if there is no current destination or it has no parent.
                if (navController.currentDestination!!.parent!!.findNode(menuItem.itemId) is ActivityNavigator.Destination) {
                    builder.setEnterAnim(androidx.navigation.ui.R.anim.nav_default_enter_anim)
                    builder.setExitAnim(androidx.navigation.ui.R.anim.nav_default_exit_anim)
                    builder.setPopEnterAnim(androidx.navigation.ui.R.anim.nav_default_pop_enter_anim)
                    builder.setPopExitAnim(androidx.navigation.ui.R.anim.nav_default_pop_exit_anim)
                }
                else {
                    builder.setEnterAnim(androidx.navigation.ui.R.animator.nav_default_enter_anim)
                    builder.setExitAnim(androidx.navigation.ui.R.animator.nav_default_exit_anim)
                    builder.setPopEnterAnim(androidx.navigation.ui.R.animator.nav_default_pop_enter_anim)
                    builder.setPopExitAnim(androidx.navigation.ui.R.animator.nav_default_pop_exit_anim)
                }
                // Pop up to the graph's start destination, saving its state
                if ((menuItem.order and 0x30000) == 0) {
                    builder.setPopUpTo(NavGraph.findStartDestination(navController.graph).id, false, true)
                }
                val options = builder.build()

                // Stays false if navigate throws. Returning it means the item is shown as selected
                // only when the current destination matches it.
                var touched = false
                try {
                    navController.navigate(menuItem.itemId, null, options)
                    val current = navController.currentDestination
                    touched = current != null && NavigationUI.b(menuItem.itemId, current)
                } catch (e: IllegalArgumentException) {
                    Log.i("NavigationUI",
                        "Ignoring onNavDestinationSelected for MenuItem "
                            + NavDestination.getDisplayName(navController.context, menuItem.itemId)
                            + " as it cannot be found from the current destination " + navController.currentDestination, e)
                }

                // A drawer or other Openable parent closes; otherwise a bottom sheet, if found, is
                // hidden.
                if (touched) {
                    val parent = navigationView.parent
                    if (parent is Openable) {
                        parent.close()
                    }
                    else {
                        val behavior: BottomSheetBehavior<*>? = NavigationUI.findBottomSheetBehavior(navigationView)
                        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }

                touched
            }
            else -> {
                (target as NavController).navigate(menuItem.itemId)
                val activity = arg as MainActivity
                activity.binding.drawerLayout.close()
                activity.runOnUiThread(
                    c(menuItem, 7, activity)
                )
                true
            }
        }
    }

    override fun onBindEditText(editText: EditText) {
        // Nothing to bind
    }

    /**
     * Only the OK button acts; Cancel just closes the dialog. Returning true marks the click as
     * handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val settings = target as SettingsPreference
        val screen = arg as PreferenceScreen
        val builder = AlertDialog.Builder(settings.requireContext(), androidx.appcompat.R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(R.string.delete_all_logs_title)
        builder.setMessage(R.string.delete_all_logs_message)
        builder.setNegativeButton(R.string.delete_all_logs_cancel, NoOpClickListener())
        builder.setPositiveButton(R.string.delete_all_logs_ok, SettingsDialogClickListener(screen, settings, builder))
        builder.show()
        return true
    }

}
