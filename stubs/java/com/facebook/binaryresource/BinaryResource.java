package com.facebook.binaryresource;

/**
 * Stand-in for Fresco's BinaryResource: bytes kept in a cache (see FileBinaryResource).
 */
public interface BinaryResource {
}
