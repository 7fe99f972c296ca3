/*
 * Shared zero-length int arrays that can be reused instead of allocating new ones.
 */
package app.ui;

public final class EmptyIntArrays {
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final int[] EMPTY_INT_ARRAY_2 = new int[0];
}
