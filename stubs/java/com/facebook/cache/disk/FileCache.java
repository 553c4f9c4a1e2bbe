package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;

/**
 * Stand-in for Fresco's disk cache: the cached file for a key, or null.
 */
public interface FileCache {
    BinaryResource getResource(CacheKey key);
}
