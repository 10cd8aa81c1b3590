package com.app.youjindi.mlmm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests and the start runner: the backend stand-in on this machine and a wait that
 * runs the main looper while the app's worker threads talk to it.
 */
public class AppTestSupport {

    /** A closed port on this machine: every request sent there fails as on a dead network. */
    public static final String NO_SERVER_URL = "http://127.0.0.1:1/";

    public static BackendServer server() {
        return BackendServer.startOnce();
    }

    /** Runs posted main-thread work until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** Lets replies already under way on the worker threads arrive (1 s), then runs them. */
    public static void settle() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
