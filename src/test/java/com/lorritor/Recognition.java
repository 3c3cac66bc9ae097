/*
 * Keeps the lorritor.url property as both the result and the once-only guard, and is synchronized
 * so that two callers cannot start two processes; the process is destroyed when the JVM exits.
 */
package com.lorritor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the recognition service's stand-in (stubs/recognition.py) once per test JVM on a free
 * port and points AuthApi at it through the lorritor.url property.
 */
public final class Recognition {
    public static synchronized void start() throws IOException {
        if (System.getProperty("lorritor.url") != null) {
            return;
        }
        Process process = new ProcessBuilder("python3", "stubs/recognition.py", "--port", "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        // Output lines before the announcement are skipped; a null line means the process ended
        // first.
        while ((line = out.readLine()) != null && !line.startsWith("recognition listening on ")) {
        }
        if (line == null) {
            throw new IOException("recognition service did not start");
        }
        System.setProperty("lorritor.url", line.substring(line.lastIndexOf(' ') + 1));
    }
}
