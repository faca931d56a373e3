/*
 * Runs one of several background jobs picked by taskId, casting target to the type that job needs.
 * Task 0 downloads a JSON update description into an UpdateInfo, task 2 shows the soft keyboard
 * for a View, and task 9 rebuilds an Activity's options menu. Every other taskId treats target as
 * a MyService and loops until its destroyed flag is set. Each pass of that loop samples the
 * battery, plays a sound for new or repeating alerts, and refreshes the notification, the UI and
 * the widgets roughly every five seconds. The loop shares state with the rest of the app through
 * AppConfig.options, BatteryMonitor.data, SampleBuffer and the service's switchStates and
 * startTime.
 */
package app.listeners

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.PowerManager
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

import org.json.JSONObject

import app.battery.AppConfig
import app.battery.BatteryMonitor
import app.battery.SampleBuffer
import app.battery.UpdateInfo

import midera.app.mybatteryok.MyService
import midera.app.mybatteryok.R

/**
 * The service loop only returns once destroyed is set, so run blocks its thread for the service's
 * whole life and needs a thread of its own.
 */
@Suppress("KotlinConstantConditions")
class TaskRunner(
    val taskId: Int,
    val target: Any
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val updateInfo = target as UpdateInfo
                // The endpoint is read from the mybatteryok.update_url system property, with a
                // built-in default when that property is unset.
                val url = URL(System.getProperty("mybatteryok.update_url", "https://updates.example/mybatteryok/raw/master/mybatteryok_update.json"))
                val httpConnection = url.openConnection() as HttpURLConnection
                // openConnection does not connect yet. The connection is made by the responseCode
                // call inside the try, so a timeout or network error there is swallowed and
                // updateInfo is left unchanged.
                httpConnection.connectTimeout = 6000
                httpConnection.readTimeout = 2000
                httpConnection.instanceFollowRedirects = true
                httpConnection.requestMethod = "GET"
                try {
                    // Any status other than 200 leaves updateInfo untouched.
                    if (200 == httpConnection.responseCode) {
                        val inputStream = httpConnection.inputStream
                        val bufferedReader =
                            BufferedReader(InputStreamReader(inputStream, Charset.defaultCharset()), 8192)
                        // use closes the reader, and through it the stream, even when reading
                        // throws. Chunks of up to 8192 chars are appended until read returns -1 at
                        // the end of the stream.
                        val versionData = bufferedReader.use {
                            val stringWriter = StringWriter()
                            val buffer = CharArray(8192)
                            var readLength: Int = it.read(buffer)
                            while (readLength >= 0) {
                                stringWriter.write(buffer, 0, readLength)
                                readLength = it.read(buffer)
                            }
                            stringWriter.toString()
                        }

                        val json = JSONObject(versionData)
                        val versionFilename = json.getString("version_filename")
                        // version_filename later becomes the download's destination name, so it
                        // must be a bare file name. File(name).name drops any directory part:
                        // "a/b.apk" yields "b.apk" and fails, as do an empty name, "." and "..". A
                        // failure throws IllegalArgumentException, which the catch below swallows
                        // before any field is set.
                        require(
                            versionFilename.isNotEmpty() &&
                                versionFilename == File(versionFilename).name &&
                                versionFilename != "." && versionFilename != ".."
                        )
                        updateInfo.versionCode = json.getLong("version_code")
                        updateInfo.versionFilename = versionFilename
                        updateInfo.versionInfo = json.getString("version_info")
                        updateInfo.downloadUrl = json.getString("download_url")
                        // checkResult is set last, so a value of 1 means every field above was
                        // filled. A missing key makes getString or getLong throw before this line
                        // is reached.
                        updateInfo.checkResult = 1
                    }
                } catch (e: Exception) {
                }
            }
            2 -> {
                val view = target as View
                val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(view, 0)
            }
            9 ->
                (target as android.app.Activity).invalidateOptionsMenu()
            else -> {
                // Every taskId other than 0, 2 and 9 reaches this branch, so target must be a
                // MyService for all of them.
                val myService = target as MyService
                // destroyed is checked once per pass, so after it is set the loop can still finish
                // its current pass and sleep up to five seconds before ending.
                while (!myService.destroyed) {
                    val options = AppConfig.options
                    // setWakeLockHeld is called on every pass with alertForceIdle, so a change to
                    // that option reaches the service within one pass.
                    myService.setWakeLockHeld(options.alertForceIdle)
                    val now = System.currentTimeMillis()
                    try {
                        // The inner try stops a failed battery read from skipping the alert
                        // checks. Those checks then use whatever BatteryMonitor.data holds at that
                        // point.
                        try {
                            val tmpTime = System.currentTimeMillis()
                            BatteryMonitor.refresh(myService.applicationContext)
                            val data = BatteryMonitor.data
                            // Both samples use the same tmpTime, so the level and temperature
                            // entries line up in time.
                            SampleBuffer.addFirstSample(data.level, BatteryMonitor.percentColor(), tmpTime)
                            var tmpTemperature = data.temperature
                            if ("Celsius" == options.temperatureUnit)  //摄氏度
                                tmpTemperature = data.temperature
                            else if ("Fahrenheit" == options.temperatureUnit)  //华氏度
                                // For example, 30 becomes 30 × 9 / 5 + 32 = 86. A unit string that
                                // is neither "Celsius" nor "Fahrenheit" keeps the raw value.
                                tmpTemperature = data.temperature * 9 / 5 + 32
                            SampleBuffer.addSecondSample(tmpTemperature, BatteryMonitor.temperatureColor(), tmpTime)
                        } catch (e: Exception) {
                        }

                        //检查预警
                        val tmpTime1 = System.currentTimeMillis()
                        // Slots 0 to 3 stand for low level, high level while charging, low
                        // temperature and high temperature. switchStates uses the same slots to
                        // remember which condition was already active on the previous pass.
                        val alerts = arrayOf(false, false, false, false)
                        val alertOptions = AppConfig.options
                        val switchStates = myService.switchStates
                        //根据电量百分比进行预警
                        if (alertOptions.batteryPercentWarnEnable) {
                            val data = BatteryMonitor.data
                            // A slot fires once when its condition first becomes true. While the
                            // condition stays true, it fires again only if alertLoopEnable is on
                            // and at least alertInterval has passed since startTime. When the
                            // condition clears, the slot's state resets, so the next crossing
                            // alerts at once. For example, with an interval of 60000 and a sound
                            // at t=0, a pass at 55000 stays silent and one at 60000 repeats. A
                            // charge value of 2 is the state the notification labels as power
                            // connected.
                            if (data.level < alertOptions.batteryPercentWarnLow && data.charge != 2) {
                                if (switchStates[0]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertInterval) {
                                        alerts[0] = true
                                    }
                                } else {
                                    switchStates[0] = true
                                    alerts[0] = true
                                }
                            } else {
                                switchStates[0] = false
                            }
                            if (data.level > alertOptions.batteryPercentWarnHigh && data.charge == 2) {
                                if (switchStates[1]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertInterval) {
                                        alerts[1] = true
                                    }
                                } else {
                                    switchStates[1] = true
                                    alerts[1] = true
                                }
                            } else {
                                switchStates[1] = false
                            }
                        }
                        //根据电池温度进行预警
                        if (alertOptions.batteryTemperatureWarnEnable) {
                            val data = BatteryMonitor.data
                            // The temperature limits are compared with the raw
                            // BatteryMonitor.data.temperature, not with the unit-converted sample.
                            if (data.temperature < alertOptions.batteryTemperatureWarnLow) {
                                if (switchStates[2]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertInterval) {
                                        alerts[2] = true
                                    }
                                } else {
                                    switchStates[2] = true
                                    alerts[2] = true
                                }
                            } else {
                                switchStates[2] = false
                            }
                            if (data.temperature > alertOptions.batteryTemperatureWarnHigh) {
                                if (switchStates[3]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertInterval) {
                                        alerts[3] = true
                                    }
                                } else {
                                    switchStates[3] = true
                                    alerts[3] = true
                                }
                            } else {
                                switchStates[3] = false
                            }
                        }
                        // Only whether any slot fired matters here. One sound plays however many
                        // slots are set.
                        val alert = alerts.indexOf(true)
                        if (-1 != alert) {   //有预警发生
                            //播放声音
                            myService.startTime = tmpTime1
                            val notificationUri =
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            val ringtone =
                                RingtoneManager.getRingtone(myService, notificationUri)
                            ringtone.volume = 1.0f // 设置音量
                            ringtone.play()
                        }
                    } catch (e: Exception) {
                    }

                    // This step has its own try, so a display failure never stops the loop.
                    try {
                        val powerManager = myService.applicationContext.getSystemService(
                            Context.POWER_SERVICE
                        ) as PowerManager
                        if (powerManager.isInteractive) {   //屏幕已点亮才需要刷新通知与UI
                            val notifyOptions = AppConfig.options
                            //更新通知
                            if (notifyOptions.notifyEnable) {
                                // These service fields are set before buildNotification is called.
                                // Because the notify id is always 1, each pass replaces the same
                                // notification instead of adding a new one.
                                myService.batteryLevelText = BatteryMonitor.levelText()
                                myService.temperatureText =
                                    BatteryMonitor.temperatureText()
                                // Four spaces separate the two texts, so "A" and "B" give "A
                                // B".
                                myService.displayText =
                                    String.format(
                                        "%s    %s",
                                        myService.batteryLevelText,
                                        myService.temperatureText
                                    )
                                myService.titleText = if (
                                    BatteryMonitor.data.charge == 2
                                ) myService.applicationContext.getString(R.string.notify_power_connected)
                                else myService.applicationContext.getString(R.string.notify_power_disconnected)
                                myService.contentText = if (
                                    "temperature" == notifyOptions.notifyType
                                ) myService.temperatureText
                                else myService.batteryLevelText

                                val notificationManager = myService.getSystemService(
                                    Context.NOTIFICATION_SERVICE
                                ) as NotificationManager
                                notificationManager.notify(
                                    1,
                                    myService.buildNotification()
                                )
                            }

                            //通知UI刷新
                            val intent = Intent(myService.packageName + ".broadcast.updateUI")
                            // The UI broadcast action is the package name plus
                            // ".broadcast.updateUI", and it carries the same message extra as the
                            // widget broadcast below.
                            intent.putExtra(
                                "mybatteryok_message",
                                "mybatteryok_command_updateUI"
                            )
                            myService.sendBroadcast(intent)

                            //通知桌面部件刷新
                            val intent2 =
                                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            // Scoped to this package, so manifest-declared receivers get it too.
                            intent2.setPackage(myService.packageName)
                            intent2.putExtra(
                                "mybatteryok_message",
                                "mybatteryok_command_updateUI"
                            )
                            myService.sendBroadcast(intent2)
                        }
                    } catch (e: Exception) {
                    }
                    // Each pass aims at five seconds in total, so the time already spent is
                    // subtracted from the wait. For example, 1200 ms of work leaves a 3800 ms
                    // sleep, and a pass of five seconds or more starts the next one at once.
                    // Thread.sleep sits outside every try, so an interrupt ends the loop by
                    // throwing out of run.
                    var waitTime = 5000
                    waitTime -= (System.currentTimeMillis() - now).toInt()
                    if (waitTime > 0)
                        Thread.sleep(waitTime.toLong())
                }
            }
        }
    }
}
