package android.support.v4.util;

/**
 * Stand-in for the support library's LongSparseArray (com.android.support:support-compat), which
 * the data binding runtime 1.3.1 names in two of ViewDataBinding's helpers, so the class must load;
 * the support library itself clashes with AndroidX here. Hands on to AndroidX's LongSparseArray.
 */
public class LongSparseArray<E> extends androidx.collection.LongSparseArray<E> {
}
