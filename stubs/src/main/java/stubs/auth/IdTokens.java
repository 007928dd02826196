// Stand-in for the identity provider behind Firebase phone sign-in: an in-process registry of the ID
// tokens it has issued, each for one phone number. The sign-in stand-in issues them; the backend stand-in
// (stubs.backend.BackendServer) checks them at login.
package stubs.auth;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class IdTokens {
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();

    private IdTokens() {
    }

    /** Issues a new random ID token for the phone number. */
    public static String issue(String phoneNumber) {
        String token = "idt-" + UUID.randomUUID();
        PHONES.put(token, phoneNumber);
        return token;
    }

    /** The phone number the token was issued for, or null for a token never issued. */
    public static String phoneFor(String token) {
        return token == null ? null : PHONES.get(token);
    }
}
