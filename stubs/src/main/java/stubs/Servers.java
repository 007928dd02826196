// Starts the stand-in servers (see README.md, "Stubs") on loopback, once per process, and points the app at
// them through the system properties that the app reads where it picks its hosts. Used by the start command
// and the tests (com.lorrevik.com.AppStart).
package stubs;

public final class Servers {
    private static boolean started;
    public static stubs.houston.HoustonServer houston;

    private Servers() {
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            houston = new stubs.houston.HoustonServer();
            System.setProperty("lorrevik.tm.url", stubs.tm.VerificationServer.start());
            stubs.tm.VerificationServer.registerApp("lorrevik-tm", "lorrevik-tm-key1");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("lorrevik.houston.url", houston.url());
    }
}
