package org.welrivel.amafinder2chance;

import java.io.IOException;
import java.nio.file.Paths;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.PriceServer;

/** Starts the price service stand-in with the shipped catalog and points the app at it. */
final class PriceService {

    private static int port;

    private PriceService() {
    }

    /** Also runs the app's AsyncTasks on the calling thread, so their results wait only for the main looper. */
    static void use() throws IOException {
        if (port == 0) {
            port = PriceServer.start(0, Paths.get("stubs/server/catalog.txt"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
