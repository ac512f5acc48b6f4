package com.zenmebex.base_model.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * On-disk cache of server answers, one file per key in the app's cache folder. HttpHelper fills it
 * for the requests marked "cache:true"; it is cleared when the cached data changed (drives edited
 * or uploaded).
 */
public class CacheManager {
    private static final String DIR_NAME = "http_cache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static CacheManager instance;

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), DIR_NAME);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * The stored text, or null when there is none or it is older than maxAgeMillis (a negative age
     * accepts any).
     */
    public synchronized String get(String key, long maxAgeMillis) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        if (maxAgeMillis >= 0 && System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, String value) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(UTF_8));
        }
    }

    /**
     * Removes every stored answer.
     */
    public synchronized void delete() throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }
}
