package com.zenmebex.base_core.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log. Every line goes to a daily file files/xlog/swift_yyyyMMdd.xlog, which the send-log
 * screens attach, and, while logging is enabled, to logcat as well. Debug lines are kept only while
 * logging is enabled.
 * <p>
 * Lines are buffered in memory and appended to the file when the buffer grows, on every error and
 * on {@link #flush(boolean)}. Until the files folder is known (see {@link #setLogDir(File)}) they
 * stay in the buffer.
 */
public class Logger {
    private static final String FILE_PREFIX = "swift";
    private static final String FILE_SUFFIX = ".xlog";
    private static final int FLUSH_SIZE = 4096;

    private static File logDir;
    private static boolean enabled = true;
    private static final StringBuilder buffer = new StringBuilder();

    /**
     * Called with the app's files folder by the first component that has a context.
     */
    public static synchronized void setLogDir(File filesDir) {
        if (logDir == null) {
            logDir = new File(filesDir, "xlog");
            logDir.mkdirs();
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setLogEnabled(boolean enable) {
        setEnabled(enable);
    }

    public static void setDebugMode(boolean debug) {
        setEnabled(debug);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        write(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void exception(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    private static void write(int priority, String tag, String msg) {
        if (priority == Log.DEBUG && !enabled) {
            return;
        }
        if (enabled) {
            Log.println(priority, tag, String.valueOf(msg));
        }
        synchronized (Logger.class) {
            buffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                    .append(' ').append("VDIWE".charAt(priority - Log.VERBOSE))
                    .append('/').append(tag).append(": ").append(msg).append('\n');
            if (priority == Log.ERROR || buffer.length() >= FLUSH_SIZE) {
                flush(true);
            }
        }
    }

    /**
     * Appends the buffered lines to today's file. The file is complete when this returns, whatever
     * isSync says, because callers attach it right afterwards.
     */
    public static synchronized void flush(boolean isSync) {
        if (logDir == null || buffer.length() == 0) {
            return;
        }
        String name = FILE_PREFIX + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + FILE_SUFFIX;
        try (Writer writer = new FileWriter(new File(logDir, name), true)) {
            writer.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            Log.e("Logger", "log file not written", e);
        }
    }

    /**
     * Older name for the info level, kept for the callers that use it.
     */
    public static class LoggerHelper {
        public static void info(String tag, String msg) {
            Logger.info(tag, msg);
        }
    }
}
