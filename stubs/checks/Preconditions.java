// Stand-in: the name under which the app calls Kotlin's null checks; each call hands on to
// kotlin.jvm.internal.Intrinsics (name first, as the callers pass it).
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class Preconditions {
    public static void checkParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
