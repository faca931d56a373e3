package app.battery;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable holder for all app options. Equality, hash and text cover all sixteen fields, so a new
 * field must be added to all three.
 */
public final class OptionData {
    /**
     * Stored as a long. Writing this key as an int would make getLong throw on load.
     */
    public long runVersion;
    public boolean notifyEnable;
    public boolean hideMeEnable;
    /**
     * OptionLoader never leaves this or notifyType null. hashCode depends on that.
     */
    public String temperatureUnit;
    public boolean batteryPercentWarnEnable;
    public int batteryPercentWarnLow;
    public int batteryPercentWarnHigh;
    public boolean batteryTemperatureWarnEnable;
    public int batteryTemperatureWarnLow;
    public int batteryTemperatureWarnHigh;
    public boolean alertLoopEnable;
    public int alertInterval;
    public boolean alertForceIdle;
    public String notifyType;
    public boolean updateAutoEnable;
    /**
     * Stored as a long, like runVersion. It must be read and written with the long accessors.
     */
    public long updateAutoLastTime;

    @Override
    public final boolean equals(Object obj) {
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
        // equals compares the two strings null-tolerantly, but hashCode requires both to be
        // non-null.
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
        // Same 31-multiplier scheme as the other value types, runVersion first and
        // updateAutoLastTime last.
        return Long.hashCode(this.updateAutoLastTime) + ((Boolean.hashCode(this.updateAutoEnable) + ((this.notifyType.hashCode() + ((Boolean.hashCode(this.alertForceIdle) + ((Integer.hashCode(this.alertInterval) + ((Boolean.hashCode(this.alertLoopEnable) + ((Integer.hashCode(this.batteryTemperatureWarnHigh) + ((Integer.hashCode(this.batteryTemperatureWarnLow) + ((Boolean.hashCode(this.batteryTemperatureWarnEnable) + ((Integer.hashCode(this.batteryPercentWarnHigh) + ((Integer.hashCode(this.batteryPercentWarnLow) + ((Boolean.hashCode(this.batteryPercentWarnEnable) + ((this.temperatureUnit.hashCode() + ((Boolean.hashCode(this.hideMeEnable) + ((Boolean.hashCode(this.notifyEnable) + (Long.hashCode(this.runVersion) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * Labels are snake_case and mostly equal the preference keys. alert_loop_enable is printed,
     * though the stored key is alert_loop.
     */
    @Override
    public final String toString() {
        long j = this.runVersion;
        boolean z = this.notifyEnable;
        boolean z2 = this.hideMeEnable;
        String str = this.temperatureUnit;
        boolean z3 = this.batteryPercentWarnEnable;
        int i = this.batteryPercentWarnLow;
        int i2 = this.batteryPercentWarnHigh;
        boolean z4 = this.batteryTemperatureWarnEnable;
        int i3 = this.batteryTemperatureWarnLow;
        int i4 = this.batteryTemperatureWarnHigh;
        boolean z5 = this.alertLoopEnable;
        int i5 = this.alertInterval;
        boolean z6 = this.alertForceIdle;
        String str2 = this.notifyType;
        boolean z7 = this.updateAutoEnable;
        long j2 = this.updateAutoLastTime;
        StringBuilder sb = new StringBuilder("OptionData(run_version=");
        sb.append(j);
        sb.append(", notify_enable=");
        sb.append(z);
        sb.append(", hideme_enable=");
        sb.append(z2);
        sb.append(", temperature_unit=");
        sb.append(str);
        sb.append(", battery_percent_warn_enable=");
        sb.append(z3);
        sb.append(", battery_percent_warn_low=");
        sb.append(i);
        sb.append(", battery_percent_warn_high=");
        sb.append(i2);
        sb.append(", battery_temperature_warn_enable=");
        sb.append(z4);
        sb.append(", battery_temperature_warn_low=");
        sb.append(i3);
        sb.append(", battery_temperature_warn_high=");
        sb.append(i4);
        sb.append(", alert_loop_enable=");
        sb.append(z5);
        sb.append(", alert_interval=");
        sb.append(i5);
        sb.append(", alert_force_idle=");
        sb.append(z6);
        sb.append(", notify_type=");
        sb.append(str2);
        sb.append(", update_auto_enable=");
        sb.append(z7);
        sb.append(", update_auto_last_time=");
        sb.append(j2);
        sb.append(")");
        return sb.toString();
    }
}
