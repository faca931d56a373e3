/*
 * Main screen that, on creation, loads stored settings, applies them to the task and to one-time
 * prompts, then builds the bottom-navigation UI and starts the background service. AppConfig.load
 * runs to completion before any option is read, because the recents flag, the version check and
 * the notification prompt all come from AppConfig.options. A receiver for the package-scoped
 * updateUI broadcast is registered in onCreate and unregistered in onDestroy, so it lives as long
 * as the activity. The foreground service is started only while MyService.runningCount is below
 * one.
 */
package midera.app.mybatteryok

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView

import app.battery.AppConfig
import app.battery.BatteryViewModel

import databinding.ActivityMainBinding

import app.listeners.UpdateUiReceiver

import kotlinx.coroutines.runBlocking

class MainActivity : AppCompatActivity()
{
    /**
     * Built with tag 1 and this activity; kept in a field so onDestroy can unregister the same
     * instance that onCreate registered.
     */
    lateinit var main_activity_broadcast_receiver: UpdateUiReceiver
    private lateinit var viewModel: BatteryViewModel

    private lateinit var binding: ActivityMainBinding
    private var lastTime = 0L

    @SuppressLint("BatteryLife")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Obtained through ViewModelProvider scoped to this activity, so the same view model
        // instance survives configuration changes.
        viewModel = ViewModelProvider(this)[BatteryViewModel::class.java]
        // Settings must be ready before the options below are read
        runBlocking {
            AppConfig.load(this@MainActivity)
        }

        val options = AppConfig.options
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        if (appTasks.isNotEmpty()) {
            // Only the first task is changed; when hideMeEnable is true that task is left out of
            // the recents list.
            appTasks[0].setExcludeFromRecents(options.hideMeEnable)
        }
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // The block runs only while the stored runVersion differs from the installed version code;
        // the new code is stored at once, so later launches of the same version skip it.
        if (options.runVersion != packageInfo.longVersionCode) {
            options.runVersion = packageInfo.longVersionCode
            AppConfig.prefs.edit(commit = true, action = {
                putLong("run_version", packageInfo.longVersionCode).apply()
            })

            // Version codes above 290 turn the battery-optimisation prompt on, whatever the stored
            // setting was.
            if (packageInfo.longVersionCode > 290) {
                options.alertForceIdle = true
            }
            if (options.alertForceIdle) {
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                // The system exemption dialog is requested only when the app is not already
                // exempt; if it cannot be started, the exception is swallowed and the launch goes
                // on.
                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    try {
                        val intent = Intent()
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.action =
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = "package:$packageName".toUri()
                        startActivity(intent)
                    } catch (_: Exception) {
                    }
                }
            }
        }

        if (options.notifyEnable) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // With notifications off, the per-app notification settings page is opened for this
            // package and for the channel that MyService creates; if that screen cannot be
            // started, the general app details page is opened instead.
            if (!notificationManager.areNotificationsEnabled()) {
                try {
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, "example_app_mybatteryok")
                    startActivity(intent)
                }
                catch (_: Exception) {
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = "package:$packageName".toUri()
                    startActivity(intent)
                }
            }
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        val navView: BottomNavigationView = binding.navView

        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(setOf(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_setting))
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // 注册广播接收器就能收到广播了
        main_activity_broadcast_receiver = UpdateUiReceiver(1, this)
        // The UI update broadcast is scoped to this package name. The flag value is chosen by SDK
        // level; at every level the receiver is not exported.
        registerReceiver(
            main_activity_broadcast_receiver,
            IntentFilter("$packageName.broadcast.updateUI"),

            when (android.os.Build.VERSION.SDK_INT >= 34) {
                true -> Context.RECEIVER_NOT_EXPORTED
                false -> Context.RECEIVER_NOT_EXPORTED
            }

        )
        // runningCount is raised in MyService.onStartCommand and reset in its onDestroy, so a
        // service that is already running is not started again from here.
        if (MyService.runningCount < 1) {
            startForegroundService(Intent(this@MainActivity,MyService::class.java,))
        }
    }

    override fun onDestroy() {
        // Pairs with registerReceiver in onCreate; unregistering before super.onDestroy stops the
        // receiver from outliving the activity.
        unregisterReceiver(main_activity_broadcast_receiver)
        super.onDestroy()
    }
}
