/*
 * Coroutine body, run on a default-dispatcher thread, that opens the app's private
 * SharedPreferences file, stores the handle in AppConfig.prefs and copies sixteen stored values
 * into the shared AppConfig.options object. It has no suspension points, so one call to
 * invokeSuspend does all the work. Each key that is absent yields the default passed at that read,
 * which replaces the value the AppConfig static block set.
 */
package app.battery;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import midera.app.mybatteryok.MainActivity;

public final class OptionLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public OptionLoader(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // No scope is kept: the loader reaches its state only through activity and AppConfig.
        return new OptionLoader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OptionLoader loader = (OptionLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit done = Unit.INSTANCE;
        // The result of invokeSuspend is dropped. The caller always gets Unit.INSTANCE.
        loader.invokeSuspend(done);
        return done;
    }

    // Reads the stored options into AppConfig.options.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context applicationContext = this.activity.getApplicationContext();
        // Throws a NullPointerException naming the call if the context is null.
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // MODE_PRIVATE keeps the file to this app, and repeated calls with the same name return
        // the same SharedPreferences instance.
        AppConfig.prefs = applicationContext.getSharedPreferences("example_app_mybatteryok", Context.MODE_PRIVATE);
        OptionData appOption = AppConfig.options;
        SharedPreferences sharedPreferences = AppConfig.prefs;
        // AppConfig.prefs is re-read before every get, and each check throws
        // UninitializedPropertyAccessException naming prefs if the field is null; the throw null
        // after it is never reached because that call always throws.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // getLong throws ClassCastException if run_version was stored as another type; the same
        // holds for every typed get below.
        appOption.runVersion = sharedPreferences.getLong("run_version", 0);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.notifyEnable = sharedPreferences.getBoolean("notify_enable", true);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.hideMeEnable = sharedPreferences.getBoolean("hideme_enable", true);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // String.valueOf would turn a null into the text null, so temperatureUnit is never null,
        // which OptionData.hashCode needs.
        appOption.temperatureUnit = String.valueOf(sharedPreferences.getString("temperature_unit", "Celsius"));
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.batteryPercentWarnEnable = sharedPreferences.getBoolean("battery_percent_warn_enable", true);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.batteryPercentWarnLow = sharedPreferences.getInt("battery_percent_warn_low", 30);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.batteryPercentWarnHigh = sharedPreferences.getInt("battery_percent_warn_high", 99);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.batteryTemperatureWarnEnable = sharedPreferences.getBoolean("battery_temperature_warn_enable", false);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.batteryTemperatureWarnLow = sharedPreferences.getInt("battery_temperature_warn_low", 5);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // A missing key yields 45 here, replacing the 43 that AppConfig seeded.
        appOption.batteryTemperatureWarnHigh = sharedPreferences.getInt("battery_temperature_warn_high", 45);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Stored under the key alert_loop; any writer must use that exact key for this value to
        // load.
        appOption.alertLoopEnable = sharedPreferences.getBoolean("alert_loop", true);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.alertInterval = sharedPreferences.getInt("alert_interval", 30000);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.alertForceIdle = sharedPreferences.getBoolean("alert_force_idle", true);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // As with temperatureUnit, valueOf keeps notifyType non-null for OptionData.hashCode.
        appOption.notifyType = String.valueOf(sharedPreferences.getString("notify_type", "temperature"));
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.updateAutoEnable = sharedPreferences.getBoolean("update_auto_enable", false);
        sharedPreferences = AppConfig.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        appOption.updateAutoLastTime = sharedPreferences.getLong("update_auto_last_time", 0);
        // Reaching here means all sixteen fields were written; an exception from any get above
        // leaves earlier fields updated and later ones at their previous values.
        return Unit.INSTANCE;
    }
}
