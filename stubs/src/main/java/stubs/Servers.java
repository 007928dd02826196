// Starts the stand-in servers (see README.md, "Stubs") on loopback, once per class loader, and points the app at
// them through the system properties that the app reads where it picks its hosts. Used by the start command
// and the tests (com.lorrevik.com.AppStart).
package stubs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Servers {
    private static boolean started;
    public static stubs.houston.HoustonServer houston;

    private Servers() {
    }

    public static synchronized void start() {
        // Each Robolectric sandbox loads its own copy of these classes (and so has its own servers), so the
        // properties are set again on every call, pointing the app at the servers of the calling sandbox.
        System.setProperty("lorrevik.api.url", stubs.backend.BackendServer.start());
        if (started) {
            System.setProperty("lorrevik.houston.url", houston.url());
            return;
        }
        started = true;
        try {
            houston = new stubs.houston.HoustonServer();
            System.setProperty("lorrevik.tm.url", stubs.tm.VerificationServer.start());
            stubs.tm.VerificationServer.registerApp("lorrevik-tm", "lorrevik-tm-key1");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("lorrevik.houston.url", houston.url());
        retrofitOnMainThread();
    }

    /** The fields of a URL-encoded form or query string (none for null). */
    public static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null) for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    // Retrofit picks its platform once, from java.vm.name: on Android ("Dalvik") it delivers callbacks on the
    // main thread. Robolectric runs on the host JVM, so Retrofit is shown Android the same way before its first
    // use (OkHttp's platform is fixed first and stays the JVM one).
    private static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        try {
            Class.forName("okhttp3.internal.platform.Platform", true, Servers.class.getClassLoader());
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, Servers.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // no Retrofit on the class path: nothing to set up
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
