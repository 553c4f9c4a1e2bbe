package com.facebook.cache.common;

/**
 * Stand-in for Fresco's cache key.
 */
public interface CacheKey {
    String getUriString();
}
