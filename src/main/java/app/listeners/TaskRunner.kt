package app.listeners

import X.t_2

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.PowerManager
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.G_2

import b.l_2

import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

import org.json.JSONObject

import app.battery.AppConfig
import app.battery.BatteryHistory
import app.battery.BatteryMonitor
import app.battery.UpdateInfo

import midera.app.mybatteryok.MyService
import midera.app.mybatteryok.R

@Suppress("KotlinConstantConditions")
class TaskRunner(
    val taskId: Int,
    val target: Any
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val versionInfo = target as UpdateInfo
                val url = URL("https://updates.example/mybatteryok/raw/master/mybatteryok_update.json")
                val httpConnection = url.openConnection() as HttpURLConnection
                httpConnection.connectTimeout = 6000
                httpConnection.readTimeout = 2000
                httpConnection.instanceFollowRedirects = true
                httpConnection.requestMethod = "GET"
                try {
                    if (200 == httpConnection.responseCode) {
                        val inputStream = httpConnection.inputStream
                        val bufferedReader =
                            BufferedReader(InputStreamReader(inputStream, Charset.defaultCharset()), 8192)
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
                        require(
                            versionFilename.isNotEmpty() &&
                                versionFilename == File(versionFilename).name &&
                                versionFilename != "." && versionFilename != ".."
                        )
                        versionInfo.versionCode = json.getLong("version_code")
                        versionInfo.versionFilename = versionFilename
                        versionInfo.versionInfo = json.getString("version_info")
                        versionInfo.downloadUrl = json.getString("download_url")
                        versionInfo.checkResult = 1
                    }
                } catch (e: Exception) {
                }
            }
            1 ->
                (target as CarouselLayoutManager)
                    .g0()
            2 -> {
                val view = target as View
                val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(view, 0)
            }
            3 -> {
                val stateSettlingTracker = target as C0.i
                stateSettlingTracker.c = false
                val sideSheetBehavior = stateSettlingTracker.e as SideSheetBehavior<*>
                if (null != sideSheetBehavior.i && sideSheetBehavior.i!!.f()) {
                    stateSettlingTracker.a(stateSettlingTracker.b)
                } else {
                    if (2 == sideSheetBehavior.h)
                        sideSheetBehavior.r(stateSettlingTracker.b)
                }
            }
            4 ->
                (target as V0.d_2)
                    .t(true)
            5 -> {
                val exposedDropdownMenu = target as V0.j_2
                val popupShowing = exposedDropdownMenu.h.isPopupShowing
                exposedDropdownMenu.t(popupShowing)
                exposedDropdownMenu.m = popupShowing
            }
            6 ->
                (target as TextInputLayout).d.requestLayout()
            7 -> {
                val metadataLoader = target as t_2
                synchronized(metadataLoader.d) {
                    if (metadataLoader.h == null) {
                        return
                    }
                }
                val failure: Throwable = try {
                    val result = metadataLoader.c()
                    val resultCode = result.e
                    if (resultCode == 2) {
                        synchronized(metadataLoader.d) {}
                    }
                    if (resultCode == 0) {
                        val metadataRepo = try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = G.g_2.a.x(metadataLoader.a, arrayOf(result), 0)
                            val buffer = android.support.v4.media.session.a_2.i0(metadataLoader.a, result.a)
                            if (buffer == null || typeface == null) {
                                throw RuntimeException("Unable to open file.")
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                B.k_2(typeface, X.c_2.A(buffer))
                            } finally {
                                Trace.endSection()
                            }
                        } finally {
                            Trace.endSection()
                        }
                        synchronized(metadataLoader.d) {
                            metadataLoader.h?.w(metadataRepo)
                        }
                        metadataLoader.a()
                        return
                    }
                    RuntimeException("fetchFonts result is not OK. ($resultCode)")
                } catch (t: Throwable) {
                    t
                }
                synchronized(metadataLoader.d) {
                    metadataLoader.h?.v(failure)
                }
                metadataLoader.a()
            }
            8 -> {
                val lifecycleOwner = target as G_2
                val registry = lifecycleOwner.f
                if (0 == lifecycleOwner.b) {   //app退到后台
                    lifecycleOwner.c = true
                    registry.d(androidx.lifecycle.m_2.ON_PAUSE)
                }
                if (0 == lifecycleOwner.a && lifecycleOwner.c) {
                    registry.d(androidx.lifecycle.m_2.ON_STOP)
                    lifecycleOwner.d = true
                }
            }
            9 ->
                (target as b.k_2).invalidateOptionsMenu()
            10 -> {
                val executor = target as b.j_2
                val runnable = executor.b
                if (null != runnable) {
                    runnable.run()
                    executor.b = null
                }
            }
            11 ->
                l_2.a(target as l_2)
            12 -> {
                val fragment = target as b0.t_2
                val viewLifecycleOwner = fragment.O_3
                viewLifecycleOwner.e.b(fragment.d)
                fragment.d = null
            }
            13 -> (target as com.google.android.material.timepicker.e).m()
            else -> {
                val myService = target as MyService
                while (true) {
                    val options = AppConfig.options
                    myService.setWakeLockHeld(options.alertForceIdle)
                    val now = System.currentTimeMillis()
                    try {
                        try {
                            val tmpTime = System.currentTimeMillis()
                            BatteryMonitor.refresh(myService.applicationContext)
                            val data = BatteryMonitor.data
                            BatteryHistory.recordLevel(data.level, BatteryMonitor.levelLabel(), tmpTime)
                            var tmpTemperature = data.temperature
                            if ("Celsius" == options.temperatureUnit)  //摄氏度
                                tmpTemperature = data.temperature
                            else if ("Fahrenheit" == options.temperatureUnit)  //华氏度
                                tmpTemperature = data.temperature * 9 / 5 + 32
                            BatteryHistory.recordTemperature(tmpTemperature, BatteryMonitor.temperatureLabel(), tmpTime)
                        } catch (e: Exception) {
                        }

                        //检查预警
                        val tmpTime1 = System.currentTimeMillis()
                        val alerts = arrayOf(false, false, false, false)
                        val alertOptions = AppConfig.options
                        val switchStates = myService.switchStates
                        //根据电量百分比进行预警
                        if (alertOptions.batteryPercentWarnEnable) {
                            val data = BatteryMonitor.data
                            if (data.level < alertOptions.batteryPercentWarnLow && data.chargeStatus != 2) {
                                if (switchStates[0]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertLoopInterval) {
                                        alerts[0] = true
                                    }
                                } else {
                                    switchStates[0] = true
                                    alerts[0] = true
                                }
                            } else {
                                switchStates[0] = false
                            }
                            if (data.level > alertOptions.batteryPercentWarnHigh && data.chargeStatus == 2) {
                                if (switchStates[1]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertLoopInterval) {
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
                            if (data.temperature < alertOptions.batteryTemperatureWarnLow) {
                                if (switchStates[2]) {
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertLoopInterval) {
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
                                    if (alertOptions.alertLoopEnable && tmpTime1 - myService.startTime >= alertOptions.alertLoopInterval) {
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

                    try {
                        val powerManager = myService.applicationContext.getSystemService(
                            Context.POWER_SERVICE
                        ) as PowerManager
                        if (powerManager.isInteractive) {   //屏幕已点亮才需要刷新通知与UI
                            val notifyOptions = AppConfig.options
                            //更新通知
                            if (notifyOptions.notifyEnable) {
                                myService.batteryLevelText = BatteryMonitor.levelText()
                                myService.temperatureText =
                                    BatteryMonitor.temperatureText()
                                myService.displayText =
                                    String.format(
                                        "%s    %s",
                                        myService.batteryLevelText,
                                        myService.temperatureText
                                    )
                                myService.titleText = if (
                                    BatteryMonitor.data.chargeStatus == 2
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
                            val intent = Intent("com.example.mybatteryok.broadcast.updateUI")
                            intent.putExtra(
                                "mybatteryok_message",
                                "mybatteryok_command_updateUI"
                            )
                            myService.sendBroadcast(intent)

                            //通知桌面部件刷新
                            val intent2 =
                                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            intent2.putExtra(
                                "mybatteryok_message",
                                "mybatteryok_command_updateUI"
                            )
                            myService.sendBroadcast(intent2)
                        }
                    } catch (e: Exception) {
                    }
                    var waitTime = 5000
                    waitTime -= (System.currentTimeMillis() - now).toInt()
                    if (waitTime > 0)
                        Thread.sleep(waitTime.toLong())
                }
            }
        }
    }
}
