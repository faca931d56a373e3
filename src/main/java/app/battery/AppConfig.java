/*
 * Holds process-wide state: one mutable OptionData seeded with defaults, the SharedPreferences
 * handle that OptionLoader fills in, and one 256 by 256 ARGB_8888 bitmap with a Canvas drawing
 * into it and an anti-aliased Paint. The static block runs once, when the class is first used, so
 * every reader shares these same objects. load blocks the calling thread until OptionLoader has
 * overwritten the defaults from storage.
 */
package app.battery;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import midera.app.mybatteryok.MainActivity;

public abstract class AppConfig {
    public static final OptionData options;
    /**
     * Null until OptionLoader assigns it during load.
     */
    public static SharedPreferences prefs;
    public static final Bitmap bitmap;
    public static final Canvas canvas;
    public static final Paint paint;

    static {
        OptionData optionData = new OptionData();
        optionData.runVersion = 0;
        optionData.notifyEnable = true;
        optionData.hideMeEnable = true;
        optionData.temperatureUnit = "Celsius";
        optionData.batteryPercentWarnEnable = true;
        optionData.batteryPercentWarnLow = 30;
        optionData.batteryPercentWarnHigh = 99;
        optionData.batteryTemperatureWarnEnable = false;
        optionData.batteryTemperatureWarnLow = 5;
        optionData.batteryTemperatureWarnHigh = 43;
        optionData.alertLoopEnable = true;
        optionData.alertInterval = 30000;
        optionData.alertForceIdle = false;
        optionData.notifyType = "temperature";
        optionData.updateAutoEnable = true;
        optionData.updateAutoLastTime = 0;
        options = optionData;
        Bitmap createBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        bitmap = createBitmap;
        // The canvas draws into this bitmap, so anything drawn through it changes the bitmap's
        // pixels.
        canvas = new Canvas(bitmap);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Runs OptionInitializer to completion, so the options are loaded when this returns.
     */
    public static Object load(MainActivity activity) throws InterruptedException {
        // runBlocking also waits for the child job that OptionInitializer launches, and returns
        // that job as its result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new OptionInitializer(activity, null));
    }
}
