// Stand-in for the library's password toggle that a text field hands to OptionClickListener.
package textinput;

import android.widget.EditText;

public abstract class PasswordToggleHandler {
    public EditText textView;

    public abstract void refresh();
}
