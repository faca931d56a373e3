/*
 * Wraps a one-argument Kotlin function as a LiveData Observer and passes each new value straight
 * to it. The mode field is stored, but every branch of every method does the same thing, so
 * behaviour does not depend on it. Equality and hashing follow the wrapped function, so two
 * adapters around the same function count as the same observer.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;
import kotlin.jvm.functions.Function1;

public final class LiveDataObserverAdapter implements Observer {
    public final int mode;
    public final Function1 callback;

    public LiveDataObserverAdapter(Function1 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                this.callback.invoke(obj);
                return;

            case 1:
                this.callback.invoke(obj);
                return;

            default:
                this.callback.invoke(obj);
                return;
        }
    }

    /**
     * Returns the wrapped function; equals reads the other adapter's function through this.
     */
    public final Function getTarget() {
        switch (this.mode) {
            case 0:
                return this.callback;

            case 1:
                return this.callback;

            default:
                return this.callback;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.mode) {
            case 0:
                // Anything that is not an adapter of this class is unequal; an adapter is equal
                // when its function equals this one, whatever its mode.
                if (!(obj instanceof Observer) || !(obj instanceof LiveDataObserverAdapter)) {
                    return false;
                }
                return Intrinsics.areEqual(this.callback, ((LiveDataObserverAdapter) obj).getTarget());

            case 1:
                if (!(obj instanceof Observer) || !(obj instanceof LiveDataObserverAdapter)) {
                    return false;
                }
                return Intrinsics.areEqual(this.callback, ((LiveDataObserverAdapter) obj).getTarget());

            default:
                if (!(obj instanceof Observer) || !(obj instanceof LiveDataObserverAdapter)) {
                    return false;
                }
                return Intrinsics.areEqual(this.callback, ((LiveDataObserverAdapter) obj).getTarget());
        }
    }

    @Override
    public final int hashCode() {
        switch (this.mode) {
            case 0:
                // Hashes the wrapped function, in line with equals, so equal adapters hash alike.
                return this.callback.hashCode();
            case 1:
                return this.callback.hashCode();
            default:
                return this.callback.hashCode();
        }
    }
}
