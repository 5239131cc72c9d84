package com.example.hhskj.hhs;

import backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

/**
 * One in-process stand-in server per test JVM, on a free port; its address replaces the hhs.server
 * property (the pom's default is for a server run by hand), which ApiUrls reads once per Robolectric
 * sandbox: call url() in @Before of every test that reaches the server, before anything touches ApiUrls.
 */
public final class TestBackend {
    private static final String STARTED = "hhs.server.inProcess";

    public static synchronized String url() {
        String url = System.getProperty(STARTED);
        if (url == null) {
            try {
                BackendServer server = new BackendServer();
                server.start(0);
                url = "http://127.0.0.1:" + server.getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("hhs.server", url);
            System.setProperty(STARTED, url);
        }
        return url;
    }

    /** The bytes the server answers for a path, e.g. "/star/pic/1.jpg". */
    public static byte[] get(String path) throws IOException {
        try (InputStream in = new URL(url() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
