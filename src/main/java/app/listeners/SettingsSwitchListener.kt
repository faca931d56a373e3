/*
 * Routes a settings switch toggle to one option chosen by caseId. Each branch writes the new
 * checked state into the shared AppConfig.options object and then sets settingsChanged on the
 * owning OptionFragment. Every handled caseId from 0 to 8 expects target to be an OptionFragment,
 * and any other caseId does nothing. Cases 6 and 7 also relabel their switch to name the chosen
 * option. Case 1 applies its value to the app's task right away instead of only storing it.
 */
package app.listeners

import android.app.ActivityManager
import android.content.Context
import android.widget.CompoundButton
import app.battery.AppConfig
import midera.app.mybatteryok.R
import midera.app.mybatteryok.fragment.OptionFragment

/**
 * Each instance serves one switch through its fixed caseId. target is held as Any and cast only
 * inside a branch, so a target of the wrong type fails with ClassCastException when the switch is
 * toggled, not when the listener is built.
 */
class SettingsSwitchListener(
    val caseId: Int,
    val target: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (caseId) {
            0 -> {
                val fragment = target as OptionFragment
                AppConfig.options.notifyEnable = isChecked
                fragment.settingsChanged = true
            }
            1 -> {
                val fragment = target as OptionFragment
                val options = AppConfig.options
                options.hideMeEnable = isChecked
                val context = fragment.requireContext()
                val hideMe = options.hideMeEnable
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // appTasks lists this app's own tasks. The emptiness check avoids an index error;
                // when the list is empty the option is still stored but no task changes.
                val appTasks = activityManager.appTasks
                // Hide the app's task from the recent apps list
                if (appTasks.isNotEmpty()) {
                    appTasks[0].setExcludeFromRecents(hideMe)
                }
                fragment.settingsChanged = true
            }
            2 -> {
                val fragment = target as OptionFragment
                AppConfig.options.batteryPercentWarnEnable = isChecked
                fragment.settingsChanged = true
            }
            3 -> {
                val fragment = target as OptionFragment
                AppConfig.options.batteryTemperatureWarnEnable = isChecked
                fragment.settingsChanged = true
            }
            4 -> {
                val fragment = target as OptionFragment
                AppConfig.options.alertLoopEnable = isChecked
                fragment.settingsChanged = true
            }
            5 -> {
                val fragment = target as OptionFragment
                AppConfig.options.alertForceIdle = isChecked
                fragment.settingsChanged = true
            }
            6 -> {
                val fragment = target as OptionFragment
                val temperatureStr: String
                // The range listener is detached before updateTemperatureRange resets the seek bar
                // and reattached after it, so changes made during that reset never reach
                // temperatureRangeListener.
                fragment.binding!!.temperatureWarnSeekBar.setOnDoubleValueSeekBarChangeListener(null)
                // Checked means Celsius and unchecked means Fahrenheit. TaskRunner compares these
                // exact strings when it converts temperature samples.
                if (isChecked) {
                    AppConfig.options.temperatureUnit = "Celsius"
                    temperatureStr = fragment.getString(R.string.settings_temperature_unit_option_celsius)
                } else {
                    AppConfig.options.temperatureUnit = "Fahrenheit"
                    temperatureStr = fragment.getString(R.string.settings_temperature_unit_option_fahrenheit)
                }
                fragment.updateTemperatureRange()
                // The label joins title and option with a colon. For example, title "Unit" and
                // option "Celsius" give "Unit:Celsius".
                fragment.binding!!.temperatureUnitSwitch.text =
                    String.format("%s:%s",
                        fragment.getString(R.string.settings_temperature_unit_title),
                        temperatureStr)
                fragment.binding!!.temperatureWarnSeekBar.setOnDoubleValueSeekBarChangeListener(fragment.temperatureRangeListener)
                fragment.settingsChanged = true
            }
            7 -> {
                val fragment = target as OptionFragment
                var notifyTypeStr: String
                // TaskRunner shows the temperature text in the notification only when notifyType
                // equals "temperature" exactly, and shows the level text otherwise.
                if (isChecked) {
                    AppConfig.options.notifyType = "temperature"
                    notifyTypeStr = fragment.getString(R.string.settings_notify_type_option_temperature)
                } else {
                    AppConfig.options.notifyType = "percent"
                    notifyTypeStr = fragment.getString(R.string.settings_notify_type_option_percent)
                }
                fragment.binding!!.notifyTypeSwitch.text =
                    String.format("%s:%s",
                        fragment.getString(R.string.settings_notify_type_title),
                        notifyTypeStr)
                fragment.settingsChanged = true
            }
            8 -> {
                val fragment = target as OptionFragment
                AppConfig.options.updateAutoEnable = isChecked
                fragment.settingsChanged = true
            }
        }
    }
}
