/*
 * Finds the peak level in the ring since the level last rose. It steps back from head one slot at
 * a time, wrapping from slot 0 to the last slot, and stops at the first older sample below its
 * newer neighbour. result is updated in place and only raised, so callers seed result[0] with a
 * floor. With count of 1 or less nothing is read.
 */
package midera.app.mybatteryok;

/**
 * Calculations on the percent history ring.
 */
public final class Mylib {
    public static final Mylib instance = new Mylib();

    /**
     * Walks back from head through the ring while the level has not risen going forward in time,
     * that is while each older sample is at least the newer one. result ends with the highest
     * level reached and the newest slot that holds it.
     */
    public void calcMaxPercent(int current, int[] data, int count, int head, int[] result) {
        int index = head;
        int newer = current;
        for (int step = 1; step < count; step++) {
            index = index == 0 ? data.length - 1 : index - 1;
            int older = data[index];
            if (older < newer) {
                return;
            }
            if (older > result[0]) {
                result[0] = older;
                result[1] = index;
            }
            newer = older;
        }
    }
}
