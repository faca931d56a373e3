/*
 * Mutable holder for the app's sixteen settings, shared through AppConfig.options: AppConfig's
 * static block seeds defaults and OptionLoader overwrites each field from SharedPreferences.
 * equals, hashCode and toString all walk the fields in declaration order, so two instances are
 * equal exactly when every setting matches.
 */
package app.battery;

import kotlin.jvm.internal.Intrinsics;

public final class OptionData {
    /**
     * Loaded from run_version, default 0.
     */
    public long runVersion;
    /**
     * Loaded from notify_enable, default true.
     */
    public boolean notifyEnable;
    /**
     * Loaded from hideme_enable, default true.
     */
    public boolean hideMeEnable;
    /**
     * Loaded from temperature_unit; kept non-null because hashCode calls hashCode on it.
     */
    public String temperatureUnit;
    public boolean batteryPercentWarnEnable;
    /**
     * Low and high limits, loaded from battery_percent_warn_low and battery_percent_warn_high with
     * defaults 30 and 99.
     */
    public int batteryPercentWarnLow;
    public int batteryPercentWarnHigh;
    public boolean batteryTemperatureWarnEnable;
    /**
     * Loaded from battery_temperature_warn_low and battery_temperature_warn_high, defaulting to 5
     * and 45 when the keys are absent.
     */
    public int batteryTemperatureWarnLow;
    public int batteryTemperatureWarnHigh;
    public boolean alertLoopEnable;
    /**
     * Loaded from alert_interval, default 30000; the loader stores the number as read, with no
     * conversion.
     */
    public int alertInterval;
    public boolean alertForceIdle;
    /**
     * Loaded from notify_type; like temperatureUnit, it must be non-null for hashCode.
     */
    public String notifyType;
    public boolean updateAutoEnable;
    /**
     * Loaded from update_auto_last_time as a long, default 0.
     */
    public long updateAutoLastTime;

    @Override
    public final boolean equals(Object obj) {
        // Strings use a null-safe comparison, while every other field is compared with != and the
        // method returns false at the first difference.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptionData)) {
            return false;
        }
        OptionData optionData = (OptionData) obj;
        if (this.runVersion != optionData.runVersion) {
            return false;
        }
        if (this.notifyEnable != optionData.notifyEnable) {
            return false;
        }
        if (this.hideMeEnable != optionData.hideMeEnable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.temperatureUnit, optionData.temperatureUnit)) {
            return false;
        }
        if (this.batteryPercentWarnEnable != optionData.batteryPercentWarnEnable) {
            return false;
        }
        if (this.batteryPercentWarnLow != optionData.batteryPercentWarnLow) {
            return false;
        }
        if (this.batteryPercentWarnHigh != optionData.batteryPercentWarnHigh) {
            return false;
        }
        if (this.batteryTemperatureWarnEnable != optionData.batteryTemperatureWarnEnable) {
            return false;
        }
        if (this.batteryTemperatureWarnLow != optionData.batteryTemperatureWarnLow) {
            return false;
        }
        if (this.batteryTemperatureWarnHigh != optionData.batteryTemperatureWarnHigh) {
            return false;
        }
        if (this.alertLoopEnable != optionData.alertLoopEnable) {
            return false;
        }
        if (this.alertInterval != optionData.alertInterval) {
            return false;
        }
        if (this.alertForceIdle != optionData.alertForceIdle) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notifyType, optionData.notifyType)) {
            return false;
        }
        if (this.updateAutoEnable != optionData.updateAutoEnable) {
            return false;
        }
        return this.updateAutoLastTime == optionData.updateAutoLastTime;
    }

    @Override
    public final int hashCode() {
        // Horner-style fold, runVersion first and updateAutoLastTime added last without a
        // multiplier; Long.hashCode mixes the high and low 32 bits and Boolean.hashCode gives 1231
        // for true and 1237 for false. temperatureUnit and notifyType are dereferenced directly,
        // so a null in either throws NullPointerException.
        return Long.hashCode(this.updateAutoLastTime) + ((Boolean.hashCode(this.updateAutoEnable) + ((this.notifyType.hashCode() + ((Boolean.hashCode(this.alertForceIdle) + ((Integer.hashCode(this.alertInterval) + ((Boolean.hashCode(this.alertLoopEnable) + ((Integer.hashCode(this.batteryTemperatureWarnHigh) + ((Integer.hashCode(this.batteryTemperatureWarnLow) + ((Boolean.hashCode(this.batteryTemperatureWarnEnable) + ((Integer.hashCode(this.batteryPercentWarnHigh) + ((Integer.hashCode(this.batteryPercentWarnLow) + ((Boolean.hashCode(this.batteryPercentWarnEnable) + ((this.temperatureUnit.hashCode() + ((Boolean.hashCode(this.hideMeEnable) + ((Boolean.hashCode(this.notifyEnable) + (Long.hashCode(this.runVersion) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        long runVersion = this.runVersion;
        boolean notifyEnable = this.notifyEnable;
        boolean hideMeEnable = this.hideMeEnable;
        String temperatureUnit = this.temperatureUnit;
        boolean batteryPercentWarnEnable = this.batteryPercentWarnEnable;
        int batteryPercentWarnLow = this.batteryPercentWarnLow;
        int batteryPercentWarnHigh = this.batteryPercentWarnHigh;
        boolean batteryTemperatureWarnEnable = this.batteryTemperatureWarnEnable;
        int batteryTemperatureWarnLow = this.batteryTemperatureWarnLow;
        int batteryTemperatureWarnHigh = this.batteryTemperatureWarnHigh;
        boolean alertLoopEnable = this.alertLoopEnable;
        int alertInterval = this.alertInterval;
        boolean alertForceIdle = this.alertForceIdle;
        String notifyType = this.notifyType;
        boolean updateAutoEnable = this.updateAutoEnable;
        long updateAutoLastTime = this.updateAutoLastTime;
        // Labels match the preference keys OptionLoader reads except alert_loop_enable, whose key
        // is alert_loop; output starts OptionData(run_version=0, notify_enable=true, and so on.
        StringBuilder sb = new StringBuilder("OptionData(run_version=");
        sb.append(runVersion);
        sb.append(", notify_enable=");
        sb.append(notifyEnable);
        sb.append(", hideme_enable=");
        sb.append(hideMeEnable);
        sb.append(", temperature_unit=");
        sb.append(temperatureUnit);
        sb.append(", battery_percent_warn_enable=");
        sb.append(batteryPercentWarnEnable);
        sb.append(", battery_percent_warn_low=");
        sb.append(batteryPercentWarnLow);
        sb.append(", battery_percent_warn_high=");
        sb.append(batteryPercentWarnHigh);
        sb.append(", battery_temperature_warn_enable=");
        sb.append(batteryTemperatureWarnEnable);
        sb.append(", battery_temperature_warn_low=");
        sb.append(batteryTemperatureWarnLow);
        sb.append(", battery_temperature_warn_high=");
        sb.append(batteryTemperatureWarnHigh);
        sb.append(", alert_loop_enable=");
        sb.append(alertLoopEnable);
        sb.append(", alert_interval=");
        sb.append(alertInterval);
        sb.append(", alert_force_idle=");
        sb.append(alertForceIdle);
        sb.append(", notify_type=");
        sb.append(notifyType);
        sb.append(", update_auto_enable=");
        sb.append(updateAutoEnable);
        sb.append(", update_auto_last_time=");
        sb.append(updateAutoLastTime);
        sb.append(")");
        return sb.toString();
    }
}
