package android.support.v4.util;

/**
 * Stand-in for the support library's ArrayMap (com.android.support:support-compat), the base of
 * the data binding runtime 1.3.1's ObservableArrayMap: the AndroidX collection of the same name
 * does the work.
 */
public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
