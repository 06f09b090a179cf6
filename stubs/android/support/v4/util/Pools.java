package android.support.v4.util;

/**
 * Stand-in for the support library's object pools (com.android.support:support-compat), which
 * the data binding runtime 1.3.1 uses in ListChangeRegistry; the support library itself clashes
 * with AndroidX here. Hands on to AndroidX's pools.
 */
public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> {

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
