/*
 * Foreground service that keeps a notification whose icon is the current displayText drawn into
 * the shared AppConfig bitmap. onCreate sets up a silent notification channel; onStartCommand
 * posts the notification and, on the first start, launches a TaskRunner thread with this service.
 * The static runningCount is shared with MainActivity, which uses it to decide whether to start
 * the service, and it is cleared on destroy together with the wake lock.
 */
package midera.app.mybatteryok

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.graphics.drawable.IconCompat

import app.battery.AppConfig
import app.battery.BatteryMonitor

import app.listeners.TaskRunner

class MyService : Service()
{
    /**
     * displayText is what buildNotification draws into the icon; titleText and contentText become
     * the notification's title and body.
     */
    var batteryLevelText:String="100%"
    var temperatureText:String ="100°C"
    var titleText= "mybatteryok"
    var contentText= "mybatteryok"
    var displayText:String = "100°C"
    var wakeLock: PowerManager.WakeLock? = null
    var startTime:Long=0
    val switchStates = arrayOf(false, false, false, false)
    // Set at destroy: the monitoring loop ends and the wake lock is taken no more.
    @Volatile var destroyed = false

    /**
     * The lock is not reference counted, so one release frees it however many times it was
     * acquired. It is acquired without a timeout. Releasing also drops it, and the next enable
     * creates a new one. Once the service is destroyed, enable only releases it.
     */
    @Synchronized
    fun setWakeLockHeld(enable: Boolean) {
        // Three cases: the first enable creates and acquires a new lock, a later enable
        // re-acquires an existing lock only when it is not held, and every other call releases a
        // held lock.
        if (enable && !destroyed) {
            if (null == this.wakeLock) {
                val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
                this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mybatteryok::Tag")
                this.wakeLock?.setReferenceCounted(false)
                this.wakeLock?.acquire()
            }
            else if (!this.wakeLock?.isHeld!!) {
                this.wakeLock?.acquire()
            }
        }
        else if (null != this.wakeLock && this.wakeLock!!.isHeld) {
            this.wakeLock?.release()
            this.wakeLock = null
        }
    }

    override fun onCreate()
    {
        super.onCreate()
        val notificationManager=getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The same channel id is used in buildNotification and in MainActivity's notification
        // settings intent; lights, vibration and sound are off so updates stay silent.
        val channel = NotificationChannel("example_app_mybatteryok", "mybatteryok_channel", NotificationManager.IMPORTANCE_DEFAULT)
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        notificationManager.createNotificationChannel(channel)
    }

    override fun onDestroy()
    {
        // destroyed is set before the wake lock is released, so a later enable call cannot take
        // the lock again.
        ServiceCompat.stopForeground(this, 0)
        destroyed = true
        setWakeLockHeld(false)
        runningCount=0
        super.onDestroy()
    }

    fun buildNotification():Notification
    {
        val bitmap= AppConfig.bitmap
        bitmap.eraseColor(Color.TRANSPARENT)
        val bounds = Rect()
        val paint= AppConfig.paint
        // The text height starts at the full bitmap height and its bounds are measured unscaled,
        // because textScaleX was reset to 1 at the end of the previous call.
        paint.setTextSize(bitmap.height.toFloat())
        paint.getTextBounds(displayText, 0, displayText.length, bounds)
        paint.setColor(when(AppConfig.options.notifyType) {"percent"->BatteryMonitor.percentColor(); "temperature"->BatteryMonitor.temperatureColor(); else->Color.BLACK})
        paint.textAlign = Paint.Align.CENTER
        // 缩放文本使其宽度与位图宽度匹配
        paint.textScaleX = bitmap.width.toFloat() / bounds.width()
        val x = bitmap.width.toFloat() * 0.5f
        // A baseline at half of bitmap height plus text height roughly centres the glyphs: with
        // height 96 and bounds height 70, y is 83.
        val y = (bitmap.height + bounds.height()).toFloat() * 0.5f
        AppConfig.canvas.drawText(displayText, x, y, paint)
        val icon = IconCompat.createWithBitmap(bitmap)
        paint.textScaleX = 1.0f

        val intent = Intent(applicationContext, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(applicationContext,0,intent, PendingIntent.FLAG_IMMUTABLE)
        val ctx=applicationContext
        // The same bitmap serves as both the small and the large icon.
        return NotificationCompat.Builder(ctx, "example_app_mybatteryok")
            .setContentTitle(titleText)
            .setContentText(contentText)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icon)
            .setLargeIcon(bitmap)
            .build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        val notification=buildNotification()
        // startForeground runs on every start command, so each one reposts notification 1 with the
        // current texts.
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        // The counter is static and reset only in onDestroy, so only the first start after
        // creation launches the worker thread.
        runningCount++
        if (1 == runningCount) {
            Thread(TaskRunner(14,this)).start()
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object
    {
        var runningCount = 0
    }
}
