/*
 * Prefixes log messages with the file, method and line of the calling code, and compares a level
 * against a threshold.
 */
package app.trace;

import java.util.Locale;
import java.util.Set;

public class TraceLogger {
    public int threshold;
    public LogTag level;
    public String prefix;
    public Set<String> ignoredClasses;

    /**
     * Walks the current stack from the top and takes the first frame whose class is not in
     * ignoredClasses and does not start with this class's name. When prefix is set, the class must
     * also start with prefix. A found frame gives e.g. "[Main.java:run():42] msg", and none gives
     * " msg". ignoredClasses must be non-null when hasException is true.
     */
    public String withCallerInfo(boolean hasException, String message) {
        if (!hasException) return message;
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        String traceLoggerClassName = TraceLogger.class.getCanonicalName();
        StackTraceElement found = null;
        for (StackTraceElement stackTrace : stackTraces) {
            String className = stackTrace.getClassName();
            if (ignoredClasses.contains(className)) continue;
            if (className.startsWith(traceLoggerClassName)) continue;
            if (prefix != null && !className.startsWith(prefix)) continue;
            found = stackTrace;
            break;
        }
        String fileAndLine = null;
        if (null != found) {
            String fileName = found.getFileName();
            String methodName = found.getMethodName();
            int lineNumber = found.getLineNumber();
            fileAndLine = String.format(Locale.getDefault(),
                    "[%s:%s():%d]",
                    fileName,
                    methodName,
                    lineNumber);
        }
        return String.format("%s %s", null == fileAndLine ? "" : fileAndLine, message);
    }

    /**
     * With threshold 3, level 3 passes and level 2 does not.
     */
    public boolean isAtThreshold(int level) {
        return level >= threshold;
    }
}
