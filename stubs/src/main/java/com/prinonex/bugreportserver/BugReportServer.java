/*
 * Stand-in for the product's support server, the outside service that receives the bug reports
 * and feature requests the program sends. The real server cannot be had; this stand-in receives
 * each report and keeps it as a text file in the folder var/bugreports of the user directory (the
 * system temp folder when the program runs without one). It makes no network call.
 */
package com.prinonex.bugreportserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.openide.modules.Places;

/**
 * Receives bug reports and keeps each one as a file.
 */
public final class BugReportServer {

    private static final BugReportServer DEFAULT = new BugReportServer();

    private BugReportServer() {
    }

    public static BugReportServer getDefault() {
        return DEFAULT;
    }

    /**
     * Receives the report and returns the file it is kept in.
     */
    public synchronized File submit(String subject, String body) throws IOException {
        File dir = _reportFolder();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        File file = new File(dir, "report-" + stamp + ".txt");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "report-" + stamp + "-" + i + ".txt");
        }
        Files.write(file.toPath(), ("Subject: " + subject + "\n\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static File _reportFolder() {
        File userDir = Places.getUserDirectory();
        File base = userDir != null ? new File(userDir, "var") : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "bugreports");
    }
}
