package android.support.v4.util;

/**
 * Stand-in for the support library's object pools (com.android.support:support-compat), which
 * the data binding runtime 1.3.1 uses in ListChangeRegistry; the support library itself clashes
 * with AndroidX here. Only the synchronized pool it creates is written.
 */
public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SynchronizedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (mPoolSize == 0) {
                return null;
            }
            mPoolSize--;
            T instance = (T) mPool[mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        public synchronized boolean release(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize++] = instance;
                return true;
            }
            return false;
        }
    }
}
