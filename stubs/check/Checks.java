// Stand-in: the name under which the app calls Kotlin's null checks; each call hands on to
// kotlin.jvm.internal.Intrinsics (name first, as the callers pass it).
package check;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static void checkNotNullValue(String name, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
