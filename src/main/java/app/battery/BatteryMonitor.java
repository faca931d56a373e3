/*
 * Reads the sticky battery-changed broadcast into the shared data object, then turns those fields
 * into colours and display strings. refresh must run before the other methods for them to reflect
 * the device; until then they read whatever data already holds. The colour methods compare against
 * bounds read from AppConfig.options on every call. Changing an option therefore changes the next
 * colour without a new refresh.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;

import java.util.Arrays;
import java.util.List;

/**
 * The latest battery state, read from the sticky ACTION_BATTERY_CHANGED broadcast, with the
 * colours and texts the notification and the screens show for it.
 */
public final class BatteryMonitor {
    /**
     * Shared and mutable: refresh overwrites its fields in place, and every colour and text method
     * reads them, so they see the last refresh or any direct write to data.
     */
    public static final BatteryData data = new BatteryData();
    /**
     * The gauge's label while charging; MainFragment steps labelIndex through the first five.
     */
    public static final List<String> chargingLabels = Arrays.asList("+", "++", "+++", "++++", "+++++");
    public static int labelIndex;

    public static void refresh(Context context) {
        // A null receiver only fetches the current sticky intent, so nothing is left registered; a
        // null result leaves data untouched.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return;
        }
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        data.charge = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // Integer division turns the raw level into a percent, with 100 used when the scale is
        // missing or not positive. Example: level 150 on scale 200 gives 150 * 100 / 200 = 75.
        data.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        data.percent = data.level;
        // Tenths of a degree Celsius, kept as whole degrees.
        data.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        data.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        data.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        data.cycle = intent.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, 0);
    }

    /**
     * Red under the low percent bound, orange over the high one, green between.
     */
    public static int percentColor() {
        OptionData options = AppConfig.options;
        // Both bounds are exclusive: a level equal to either bound falls through to green, and
        // temperatureColor treats its bounds the same way.
        if (data.level < options.batteryPercentWarnLow) {
            return Color.RED;
        }
        return data.level > options.batteryPercentWarnHigh ? 0xFFFF9800 : Color.GREEN;
    }

    /**
     * Blue under the low temperature bound, red over the high one, green between.
     */
    public static int temperatureColor() {
        OptionData options = AppConfig.options;
        if (data.temperature < options.batteryTemperatureWarnLow) {
            return Color.BLUE;
        }
        return data.temperature > options.batteryTemperatureWarnHigh ? Color.RED : Color.GREEN;
    }

    /**
     * Green while charging, blue when full, gray otherwise.
     */
    public static int statusColor() {
        switch (data.charge) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return Color.GREEN;
            case BatteryManager.BATTERY_STATUS_FULL:
                return Color.BLUE;
            default:
                return Color.GRAY;
        }
    }

    public static String levelText() {
        return data.level + "%";
    }

    /**
     * In the unit the options name: 31°C, or 87°F.
     */
    public static String temperatureText() {
        if ("Fahrenheit".equals(AppConfig.options.temperatureUnit)) {
            // Integer arithmetic on whole degrees truncates: 31 gives 31 * 9 / 5 = 55, plus 32 is
            // 87.
            return (data.temperature * 9 / 5 + 32) + "\u00b0F";
        }
        return data.temperature + "\u00b0C";
    }
}
