/*
 * Bitmaps are cached as files, and each file's modification time is its recency: getBitmap touches
 * a file before decoding it, and putBitmapInCache writes a .part file, renames it into place and
 * then calls trim. fileFor is the only mapping from URL to file name, so both paths find the same
 * file.
 */
package com.library.manager.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Image caches of the library.
 */
public class ImageCacheManager {

    /**
     * Bitmaps on disk, one PNG file per URL (named by the URL's MD5), least recently used files
     * removed beyond MAX_BYTES. It takes no Context: the files live under java.io.tmpdir, which
     * Android sets to the app's own cache directory.
     */
    public static class ImageDiskCache {

        /**
         * The limit counts every file in the directory, .part files included, since trim sums all
         * of them.
         */
        private static final long MAX_BYTES = 20L * 1024 * 1024;
        private final File mDir;

        public ImageDiskCache() {
            mDir = new File(System.getProperty("java.io.tmpdir"), "image_cache");
            mDir.mkdirs();
        }

        public Bitmap getBitmap(String url) {
            File file = fileFor(url);
            if (!file.isFile()) {
                return null;
            }
            // Touching the file on a hit marks it as recently used, so trim deletes it after files
            // that have not been read since.
            file.setLastModified(System.currentTimeMillis());
            try (InputStream in = new FileInputStream(file)) {
                // decodeStream gives null for data it cannot decode, so a corrupt file reads as a
                // miss.
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        public synchronized void putBitmapInCache(String url, Bitmap bitmap) {
            File file = fileFor(url);
            // Writing to a side file and renaming it means the final name never holds a
            // half-written PNG.
            File part = new File(mDir, file.getName() + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                part.delete();
                return;
            }
            if (part.renameTo(file)) {
                trim();
            } else {
                part.delete();
            }
        }

        /** Deletes the least recently used files until the cache is under MAX_BYTES. */
        private void trim() {
            File[] files = mDir.listFiles();
            if (files == null) {
                return;
            }
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            // Example: if the files, oldest first, are 8, 7 and 6 MB (21 MB, over the 20 MB
            // limit), only the 8 MB file goes and 13 MB remain.
            for (int i = 0; i < files.length && total > MAX_BYTES; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        }

        private File fileFor(String url) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
                // The 16-byte digest is read as a positive number and zero-padded to 32 hex
                // digits, so a digest that starts with zero bytes still gives a full-length name.
                return new File(mDir, String.format("%032x", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
