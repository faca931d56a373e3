// Stand-in: the shrunk name under which the app calls Kotlin's null checks; each call hands on to
// kotlin.jvm.internal.Intrinsics (name first, as the callers pass it).
package j1;

import kotlin.jvm.internal.Intrinsics;

public final class e {
    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, name);
    }

    public static void f(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void i(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
