/*
 * Robolectric tests that drive each small listener or handler through the framework call that
 * triggers it: layout passes, clicks, LiveData dispatch, dialog buttons and direct runs. Each test
 * checks the visible effect. One set-up activity supplies the context. calls counts invocations of
 * overridden hooks, and JUnit makes a new instance per test, so it starts at zero each time.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.behavior.ViewOffsetBehavior;
import app.listeners.DismissClickListener;
import app.listeners.LiveDataObserverAdapter;
import app.listeners.OptionClickListener;
import app.listeners.TaskRunner;
import drawable.ShadowDrawable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import textinput.ClearTextHandler;
import textinput.EndIconHandler;
import textinput.PasswordToggleHandler;
import ui.layout.LayoutChangeListener;
import widget.AnchorViewHolder;

/** The library-side handlers, driven as their library callers drive them. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    /**
     * setup() takes the activity through create to resume and makes it visible, so dialogs can be
     * shown on it and views can be attached to its window.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private int calls;

    @Test
    public void behaviorAppliesPendingOffsetOnNextLayoutAndKeepsIt() {
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View child = new View(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(50, 50);
        ViewOffsetBehavior behavior = new ViewOffsetBehavior() {};
        params.setBehavior(behavior);
        parent.addView(child, params);
        // An offset set before layout is applied on the next pass: the child, with no margin yet,
        // ends with its top at 30.
        behavior.pendingOffset = 30;
        layout(parent);
        assertEquals(30, child.getTop());
        // The margin moves the laid-out top to 10 and the kept offset adds 30, giving 40, while
        // pendingOffset reads 0, so the offset persists after being consumed.
        params.topMargin = 10;
        layout(parent);
        assertEquals(40, child.getTop());
        assertEquals(0, behavior.pendingOffset);
    }

    private static void layout(View view) {
        // requestLayout forces the next measure and layout to run the parent's onLayout again,
        // which is where the behavior is called.
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void layoutListenerAlignsDrawableToVisibleAnchorOnly() {
        AnchorViewHolder holder = new AnchorViewHolder();
        holder.view = new View(activity);
        holder.shadowDrawable = new ShadowDrawable() {
            @Override public void updateAnchor(View anchor, ViewGroup parent) { calls++; }
            @Override public void draw(Canvas canvas) {}
            @Override public void setAlpha(int alpha) {}
            @Override public void setColorFilter(ColorFilter filter) {}
            @Override public int getOpacity() { return 0; }
        };
        // With mode 1 the listener sizes the drawable to the view and aligns it to the anchor.
        holder.view.addOnLayoutChangeListener(new LayoutChangeListener(1, holder));
        // A layout while visible sets the bounds to the view's 40 by 30 and calls updateAnchor
        // once.
        holder.view.layout(0, 0, 40, 30);
        assertEquals(new Rect(0, 0, 40, 30), holder.shadowDrawable.getBounds());
        holder.view.setVisibility(View.INVISIBLE);
        // While invisible the relayout is ignored: bounds stay at the first size and calls stays
        // 1.
        holder.view.layout(0, 0, 80, 60);
        assertEquals(new Rect(0, 0, 40, 30), holder.shadowDrawable.getBounds());
        assertEquals(1, calls);
    }

    @Test
    public void optionClicksClearTextCallIconAndToggleMaskingKeepingCaret() {
        EditText field = new EditText(activity);
        field.setText("secret");
        Button button = new Button(activity);
        ClearTextHandler clear = new ClearTextHandler() { @Override public void refresh() { calls++; } };
        clear.editText = field;
        // Mode 1 clears the field and calls refresh once; mode 2 then calls the end-icon handler,
        // bringing calls to 2.
        button.setOnClickListener(new OptionClickListener(1, clear));
        button.performClick();
        assertEquals("", field.getText().toString());
        button.setOnClickListener(new OptionClickListener(2, (EndIconHandler) () -> calls++));
        button.performClick();
        assertEquals(2, calls);

        field.setText("secret");
        // The caret sits mid-text so the test can see it kept across both toggles.
        field.setSelection(3);
        PasswordToggleHandler toggle = new PasswordToggleHandler() { @Override public void refresh() { calls++; } };
        toggle.textView = field;
        button.setOnClickListener(new OptionClickListener(3, toggle));
        // The first click masks the plain field and the second unmasks it; each toggle calls
        // refresh, bringing calls from 2 to 4.
        button.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(3, field.getSelectionEnd());
        button.performClick();
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertEquals(4, calls);
    }

    @Test
    public void adaptersAroundOneCallbackAreOneObserver() {
        Function1<Object, Unit> callback = value -> { calls++; return Unit.INSTANCE; };
        LiveDataObserverAdapter first = new LiveDataObserverAdapter(callback, 0);
        LiveDataObserverAdapter second = new LiveDataObserverAdapter(callback, 1);
        // Equality and hash depend on the callback, not the second argument, so LiveData sees the
        // second observeForever as the same observer and setValue calls back once; a different
        // callback makes an unequal adapter.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertNotEquals(first, new LiveDataObserverAdapter(value -> Unit.INSTANCE, 0));
        MutableLiveData<Object> data = new MutableLiveData<>();
        data.observeForever(first);
        data.observeForever(second);
        data.setValue(1);
        assertEquals(1, calls);
    }

    @Test
    public void dismissListenerDismissesItsDialog() {
        Dialog appcompat = new AlertDialog.Builder(activity).setMessage("m").show();
        Dialog platform = new android.app.AlertDialog.Builder(activity).setMessage("m").show();
        // The appcompat and the platform dialog are passed with modes 0 and 1, and each listener
        // must dismiss the dialog it was built with.
        new DismissClickListener(appcompat, 0).onClick(appcompat, Dialog.BUTTON_POSITIVE);
        new DismissClickListener(platform, 1).onClick(platform, Dialog.BUTTON_NEGATIVE);
        assertFalse(appcompat.isShowing());
        assertFalse(platform.isShowing());
    }

    @Test
    public void taskRunnerShowsSoftInputAndInvalidatesOptionsMenu() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        // Mode 2 takes a view and must request the soft keyboard for it, which needs the field
        // attached to the activity's window first.
        new TaskRunner(2, field).run();
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.add("stale");
        // Mode 9 takes the activity and must invalidate its options menu; the rebuild that drops
        // the stale item is only seen after the main looper is idled.
        new TaskRunner(9, activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, menu.size());
    }
}
