/*
 * Plain holder for seven int battery readings with value equality: two instances are equal exactly
 * when every field matches, and hashCode and toString cover the same seven fields.
 */
package app.battery;

public final class BatteryData {
    public int charge;
    public int percent;
    public int level;
    public int temperature;
    public int voltage;
    public int health;
    public int cycle;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatteryData)) {
            return false;
        }
        BatteryData batteryData = (BatteryData) obj;
        if (this.charge != batteryData.charge) {
            return false;
        }
        if (this.percent != batteryData.percent) {
            return false;
        }
        if (this.level != batteryData.level) {
            return false;
        }
        if (this.temperature != batteryData.temperature) {
            return false;
        }
        if (this.voltage != batteryData.voltage) {
            return false;
        }
        if (this.health != batteryData.health) {
            return false;
        }
        return this.cycle == batteryData.cycle;
    }

    @Override
    public final int hashCode() {
        // Folds fields as ((charge*31 + percent)*31 + level)... + cycle, so charge is weighted by
        // 31 to the sixth: charge 1 with all else 0 gives 887503681, and equal objects always hash
        // alike.
        return Integer.hashCode(this.cycle) + ((Integer.hashCode(this.health) + ((Integer.hashCode(this.voltage) + ((Integer.hashCode(this.temperature) + ((Integer.hashCode(this.level) + ((Integer.hashCode(this.percent) + (Integer.hashCode(this.charge) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order, as BatteryData(charge=..., percent=..., ...,
        // cycle=...).
        int charge = this.charge;
        int percent = this.percent;
        int temperature = this.temperature;
        int voltage = this.voltage;
        int health = this.health;
        int cycle = this.cycle;
        StringBuilder sb = new StringBuilder("BatteryData(charge=");
        sb.append(charge);
        sb.append(", percent=");
        sb.append(percent);
        sb.append(", level=");
        sb.append(this.level);
        sb.append(", temperature=");
        sb.append(temperature);
        sb.append(", voltage=");
        sb.append(voltage);
        sb.append(", health=");
        sb.append(health);
        sb.append(", cycle=");
        sb.append(cycle);
        sb.append(")");
        return sb.toString();
    }
}
