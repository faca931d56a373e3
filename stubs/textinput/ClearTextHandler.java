// Stand-in for the library's clear-text end icon that a text field hands to OptionClickListener.
package textinput;

import android.widget.EditText;

public abstract class ClearTextHandler {
    public EditText editText;

    public abstract void refresh();
}
