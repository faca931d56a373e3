/*
 * Keeps two independent ring buffers, A and B, each holding the newest 17280 samples of an int
 * value, an int color and a long time in parallel arrays. Writers lock the class so head, count
 * and the three slots change together.
 */
package app.battery;

public abstract class SampleBuffer {
    public static int headA = -1;
    public static int countA;
    public static final int[] valuesA = new int[17280];
    public static final int[] colorsA = new int[17280];
    public static final long[] timesA = new long[17280];
    public static int headB = -1;
    public static int countB;
    public static final int[] valuesB = new int[17280];
    public static final int[] colorsB = new int[17280];
    public static final long[] timesB = new long[17280];

    public static void addFirstSample(int value, int color, long time) {
        synchronized (SampleBuffer.class) {
            // head starts at -1, so the first sample lands at 0; the 17281st wraps to 0 and
            // overwrites the oldest, while count stays at 17280.
            headA = headA + 1;
            if (headA >= 17280) {
                headA = 0;
            }
            countA++;
            if (countA >= 17280) {
                countA = 17280;
            }
            valuesA[headA] = value;
            colorsA[headA] = color;
            timesA[headA] = time;
        }
    }

    public static void addSecondSample(int value, int color, long time) {
        synchronized (SampleBuffer.class) {
            headB = headB + 1;
            if (headB >= 17280) {
                headB = 0;
            }
            countB++;
            if (countB >= 17280) {
                countB = 17280;
            }
            valuesB[headB] = value;
            colorsB[headB] = color;
            timesB[headB] = time;
        }
    }
}
