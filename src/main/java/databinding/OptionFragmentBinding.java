/*
 * Groups the option screen's controls so a fragment can read and wire them through one object.
 * Check boxes and switches carry on/off settings and a plain seek bar carries the interval. Two
 * DoubleValueSeekBarViews each pick a low and high bound, one for percent and one for temperature.
 * A button starts an update check.
 */
package databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import midera.app.mybatteryok.DoubleValueSeekBarView;

/**
 * View binding of the options layout, in the order OptionFragment looks the views up.
 */
public final class OptionFragmentBinding {
    public final CoordinatorLayout root;
    public final CheckBox forceIdleBox;
    public final SeekBar intervalSeekBar;
    public final CheckBox alertLoopBox;
    public final CheckBox hideMeBox;
    public final CheckBox notifyBox;
    public final SwitchCompat notifyTypeSwitch;
    public final CheckBox percentWarnBox;
    public final DoubleValueSeekBarView percentWarnSeekBar;
    public final CheckBox temperatureWarnBox;
    public final DoubleValueSeekBarView temperatureWarnSeekBar;
    public final SwitchCompat temperatureUnitSwitch;
    public final CheckBox updateAutoBox;
    public final Button updateCheckButton;

    /**
     * Parameters follow the field order; many share a type, such as the CheckBoxes, the two
     * SwitchCompats and the two DoubleValueSeekBarViews, so arguments passed in the wrong order
     * still compile and silently wire settings to the wrong control.
     */
    public OptionFragmentBinding(CoordinatorLayout root, CheckBox forceIdleBox, SeekBar intervalSeekBar, CheckBox alertLoopBox, CheckBox hideMeBox, CheckBox notifyBox, SwitchCompat notifyTypeSwitch, CheckBox percentWarnBox, DoubleValueSeekBarView percentWarnSeekBar, CheckBox temperatureWarnBox, DoubleValueSeekBarView temperatureWarnSeekBar, SwitchCompat temperatureUnitSwitch, CheckBox updateAutoBox, Button updateCheckButton) {
        this.root = root;
        this.forceIdleBox = forceIdleBox;
        this.intervalSeekBar = intervalSeekBar;
        this.alertLoopBox = alertLoopBox;
        this.hideMeBox = hideMeBox;
        this.notifyBox = notifyBox;
        this.notifyTypeSwitch = notifyTypeSwitch;
        this.percentWarnBox = percentWarnBox;
        this.percentWarnSeekBar = percentWarnSeekBar;
        this.temperatureWarnBox = temperatureWarnBox;
        this.temperatureWarnSeekBar = temperatureWarnSeekBar;
        this.temperatureUnitSwitch = temperatureUnitSwitch;
        this.updateAutoBox = updateAutoBox;
        this.updateCheckButton = updateCheckButton;
    }
}
