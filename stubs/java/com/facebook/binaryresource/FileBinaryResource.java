package com.facebook.binaryresource;

import java.io.File;

/**
 * Stand-in for Fresco's FileBinaryResource: a cached resource stored in a file.
 */
public class FileBinaryResource implements BinaryResource {
    private final File mFile;

    public FileBinaryResource(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
