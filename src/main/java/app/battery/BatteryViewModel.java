package app.battery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * state starts as 0L, so observers see zero before any update arrives.
 */
public final class BatteryViewModel extends ViewModel {
    public final MutableLiveData<Long> state = new MutableLiveData<>(0L);
}
