// Stand-in for the library's end icon that a text field hands to OptionClickListener.
package textinput;

public interface EndIconHandler {
    void onIconClick();
}
