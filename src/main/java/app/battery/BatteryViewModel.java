package app.battery;

import androidx.lifecycle.A_2;
import androidx.lifecycle.V_2;

import core.Holder;

/**
 * state starts as a Holder of 0L, so observers see zero before any update arrives.
 */
public final class BatteryViewModel extends V_2 {
    public final A_2 state = new A_2(new Holder(0L));
}
