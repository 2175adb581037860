package com.sl.wallpaper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stub.server.WallpaperApiServer;

/** Base of the tests that run against the API stand-in: it comes up before a class's tests and goes down after them. */
public abstract class WithApiServer {
    protected static WallpaperApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WallpaperApiServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
