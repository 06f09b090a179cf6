package android.support.v4.util;

/**
 * Stand-in for the support library's LongSparseArray (com.android.support:support-compat), named
 * in the signatures of the data binding runtime 1.3.1's ViewDataBinding: the AndroidX collection
 * of the same name does the work.
 */
public class LongSparseArray<E> extends androidx.collection.LongSparseArray<E> {
}
