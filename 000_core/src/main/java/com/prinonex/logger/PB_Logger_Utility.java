/*
 * Each entry goes to two places: the java.util.logging logger, and a new row appended to an HTML
 * table in the user directory's var/log folder, or in the temp folder when there is no user
 * directory. The page head and table header are written only when the file is first created. The
 * method is synchronized, so rows from different threads never interleave.
 */
package com.prinonex.logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.modules.Places;

/**
 * The application log: an HTML file (var/log/application_log.html in the user directory) with
 * one table row per entry.
 */
public class PB_Logger_Utility {

    private static final Logger LOG = Logger.getLogger(PB_Logger_Utility.class.getName());
    private static final String FILE_NAME = "application_log.html";

    private PB_Logger_Utility() {
    }

    /**
     * Appends an entry: time, level, source class, message and message key (e.g. "info.message").
     */
    public static synchronized void createLogHTML(Level level, String source, String message, String key) {
        // A null level is logged as INFO here, but written as an empty Level cell in the HTML row.
        LOG.log(level != null ? level : Level.INFO, "{0}: {1}", new Object[]{source, message});
        File file = _logFile();
        File dir = file.getParentFile();
        // When the folder cannot be created, the entry reaches only the Java logger.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // This is checked before the stream opens, because opening in append mode creates the
        // file.
        boolean isNew = !file.exists();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            if (isNew) {
                w.write("<html><head><meta charset=\"UTF-8\"><title>Application Log</title></head><body>\n"
                        + "<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n"
                        + "<tr><th>Time</th><th>Level</th><th>Source</th><th>Message</th><th>Key</th></tr>\n");
            }
            // The time is the local time to the second, in year-month-day hours:minutes:seconds
            // form.
            w.write("<tr><td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                    + "</td><td>" + _escape(level != null ? level.getName() : "")
                    + "</td><td>" + _escape(source)
                    + "</td><td>" + _escape(message)
                    + "</td><td>" + _escape(key) + "</td></tr>\n");
        } catch (IOException ex) {
            // A failed write is logged as a warning and not rethrown, so callers never see it.
            LOG.log(Level.WARNING, "Application log not written", ex);
        }
    }

    private static File _logFile() {
        File userDir = Places.getUserDirectory();
        // Places.getUserDirectory() returns null when no user directory is configured.
        File dir = userDir != null ? new File(userDir, "var/log") : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, FILE_NAME);
    }

    private static String _escape(String s) {
        if (s == null) {
            return "";
        }
        // The ampersand is replaced first, so the ampersands of the later entities are not escaped
        // again. For example, "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
