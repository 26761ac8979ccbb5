/*
 * MainActivity hosts the navigation drawer and toolbar around the nav host fragment and starts
 * LoggingService, but only when stage.isReady() holds; otherwise it finishes, and onDestroy then
 * calls killSelf. onCreate builds appBarConfiguration from the five top-level destinations before
 * registering the back callback, which reads it. A coroutine then picks which message viewer items
 * the drawer shows from stage.isActive() and the stored split view setting. onResume shows the
 * consent dialog when Device.isProductShip is set and handles an OpenDeviceInfo extra.
 * onTrimMemory may end the process.
 */
package com.sec.imslogger.ui

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.sec.imslogger.R
import com.sec.imslogger.constant.Device
import com.sec.imslogger.databinding.ActivityMainBinding
import com.sec.imslogger.extensions.android.getSafeBoolean
import com.sec.imslogger.extensions.android.killSelf
import com.sec.imslogger.extensions.android.showToastWithLog
import com.sec.imslogger.interfaces.stage.IStage
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.services.LoggingService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Starting at 0 means the first press always shows the toast. With a press at 10000 ms, a
     * second one at 11500 ms gives 1500 < 2000 and finishes.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Kept so that a resume while the dialog is still showing does not open a second one.
     */
    private var consentDialog: AlertDialog? = null

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var stage: IStage

    /**
     * Enabled from creation, so it replaces the default back behaviour once added in onCreate.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // On a top-level screen a second back press within 2 seconds closes the app
            if (appBarConfiguration.topLevelDestinations.contains(
                    findNavController(
                        R.id.nav_host_fragment
                    ).currentDestination?.id
                )
            ) {
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    finish()
                } else {
                    showToastWithLog(applicationContext, getString(R.string.back_pressed), TAG)
                    lastBackPressTime = System.currentTimeMillis()
                }
            } else
                onSupportNavigateUp()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        logInfo(TAG, "onCreate!")
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning here skips starting the service and adding the back callback.
        // appBarConfiguration, which the callback reads, is never set on this path.
        if (!stage.isReady()) {
            showToastWithLog(this, "ImsLogger not allow to use.", TAG)
            finish()
            return
        }

        startService(Intent(this, LoggingService::class.java))

        val navController = findNavController(R.id.nav_host_fragment)

        setSupportActionBar(binding.appBarMain.toolbar)

        val topLevelDestinations = setOf(
            R.id.nav_all_message_viewer,
            R.id.nav_sip_message_viewer,
            R.id.nav_http_message_viewer,
            R.id.nav_device_info,
            R.id.nav_settings
        )

        appBarConfiguration = AppBarConfiguration(topLevelDestinations, binding.drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Only two of the three viewer items are ever settled as visible. Inactive hides all
        // three, active with split view shows SIP and HTTP, and active without it shows the
        // all-messages viewer.
        lifecycleScope.launch {
            val isActive = stage.isActive()
            val isSplitView =
                sharedPreferences.getSafeBoolean("split_message_viewer", Dispatchers.IO)
            val showAllMsgViewer = isActive && !isSplitView
            val showSIPAndHTTPViewer = isActive && isSplitView

            binding.navView.menu.findItem(R.id.nav_all_message_viewer).isVisible = showAllMsgViewer
            binding.navView.menu.findItem(R.id.nav_sip_message_viewer).isVisible =
                showSIPAndHTTPViewer
            binding.navView.menu.findItem(R.id.nav_http_message_viewer).isVisible =
                showSIPAndHTTPViewer

            binding.navView.setupWithNavController(
                navController,
            )

            // Replaces the item listener that setupWithNavController installs, adding a drawer
            // close only when navigation took place. Returning handled lets the menu mark the item
            // as selected.
            binding.navView.setNavigationItemSelectedListener { menuItem ->
                val handled = menuItem.onNavDestinationSelected(navController)
                if (handled) {
                    binding.drawerLayout.closeDrawer(binding.navView)
                }
                handled
            }
        }

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also runs after the early finish in onCreate, so a stage that is not ready leads to
        // killSelf.
        if (!stage.isReady()) {
            logError(TAG, msg = "Destroy by disallow logging")
            killSelf()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            if (Device.isProductShip) {
                // Asked on every resume until OK is pressed, unless the dialog still shows. It
                // cannot be dismissed, and CANCEL finishes the activity.
                val isConsented =
                    sharedPreferences.getSafeBoolean("pre_consented", Dispatchers.IO)
                if (!isConsented && consentDialog?.isShowing != true) {
                    consentDialog = AlertDialog.Builder(this@MainActivity)
                        .setMessage(R.string.user_agreement)
                        .setCancelable(false)
                        .setPositiveButton("OK") { _, _ ->
                            sharedPreferences.edit().putBoolean("pre_consented", true).apply()
                        }
                        .setNegativeButton("CANCEL") { _, _ ->
                            finish()
                        }
                        .show()
                }
            }

            // The extra is removed after navigating so that later resumes with the same intent do
            // not jump to device info again. The collapsing toolbar title is set directly to the
            // menu label.
            if (intent.getBooleanExtra("OpenDeviceInfo", false)) {
                findNavController(R.id.nav_host_fragment).navigate(R.id.nav_device_info)
                val menuName = getString(R.string.menu_device_info)
                binding.appBarMain.collapsingToolbar.title = menuName
                intent.removeExtra("OpenDeviceInfo")
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // On a top-level destination navigateUp with the drawer configuration opens the drawer.
        // The superclass is consulted only when the nav controller cannot handle it.
        return findNavController(R.id.nav_host_fragment).navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        logInfo(TAG, "onTrimMemory $level")
        // Any trim level other than background ends the process, but for UI hidden, which only
        // tells that the user left the app
        if (level == TRIM_MEMORY_BACKGROUND) {
            // At the background level the process ends only if the system reports low memory.
            val actManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            if (memInfo.lowMemory) {
                logError(TAG, msg = "Device on low memory!")
                killSelf()
            }
        } else if (level != TRIM_MEMORY_UI_HIDDEN) {
            // Available memory is read only to be shown in the toast before killSelf.
            val actManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            showToastWithLog(
                this,
                "Unable to continue logging on available mem ${memInfo.availMem}",
                "ImsLogger"
            )
            killSelf()
        }
    }

    companion object {
        /**
         * Tag passed to every log and toast helper here, except the low-memory toast, which uses
         * its own tag.
         */
        private const val TAG = "MainActivity"
    }
}
