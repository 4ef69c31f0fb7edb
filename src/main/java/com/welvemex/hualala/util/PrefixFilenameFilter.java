/*
 * Accepts names that start with prefix, case-sensitively, and ignores the directory argument;
 * ApiTestDialog lists its test files with it.
 */
package com.welvemex.hualala.util;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilenameFilter implements FilenameFilter
{
    private String prefix;

    public PrefixFilenameFilter(String prefix)
    {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file, String filename) {
        return filename.startsWith(prefix);
    }
}
