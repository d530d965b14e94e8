/*
 * Builds the archive in a single pass: GzipFolder opens a tar stream on a gzip stream on the file,
 * then addFolder walks the tree depth-first, writing each directory entry before its contents.
 */
package com.peldarel.dchecker.util;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Packs a folder as a gzipped tar.
 */
public class GZipUtil {

    /**
     * Packs everything under srcFolder (entry names relative to it) into tarPath with its ".tar"
     * ending changed to ".tgz"; that .tgz file is what callers attach.
     */
    public static void GzipFolder(String srcFolder, String tarPath) throws IOException {
        // "/x/log.tar" becomes "/x/log.tgz". A path without ".tar" gives lastIndexOf -1, and
        // substring throws before any file is created.
        String tgzPath = tarPath.substring(0, tarPath.lastIndexOf(".tar")) + ".tgz";
        TarArchiveOutputStream tarOut = new TarArchiveOutputStream(
                new GzipCompressorOutputStream(new FileOutputStream(tgzPath)));
        try {
            // GNU mode stores entry names longer than 100 characters instead of failing.
            tarOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
            addFolder(tarOut, new File(srcFolder), "");
        } finally {
            // Closing writes the tar and gzip trailers; without it the file is not a complete
            // archive.
            tarOut.close();
        }
    }

    private static void addFolder(TarArchiveOutputStream tarOut, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        // null means the path is not a readable directory. Nothing is added, which gives an empty
        // archive at the top level.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Directory entries end in "/", and children get "name/" as prefix, so "a/b.txt"
                // keeps its place.
                tarOut.putArchiveEntry(new TarArchiveEntry(file, name + "/"));
                tarOut.closeArchiveEntry();
                addFolder(tarOut, file, name + "/");
            } else {
                tarOut.putArchiveEntry(new TarArchiveEntry(file, name));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        tarOut.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // Each entry is closed only after all its bytes are written. The next
                // putArchiveEntry needs the previous one closed.
                tarOut.closeArchiveEntry();
            }
        }
    }
}
