package com.facebook.cache.common;

/**
 * Stand-in for Fresco's SimpleCacheKey: a cache key made of one string.
 */
public class SimpleCacheKey implements CacheKey {
    private final String mKey;

    public SimpleCacheKey(String key) {
        // A null key is kept here; Fresco's constructor throws NullPointerException for it.
        mKey = key;
    }

    @Override
    public String getUriString() {
        return mKey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleCacheKey && mKey.equals(((SimpleCacheKey) o).mKey);
    }

    @Override
    public int hashCode() {
        return mKey.hashCode();
    }

    @Override
    public String toString() {
        return mKey;
    }
}
