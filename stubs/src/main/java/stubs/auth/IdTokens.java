// Stand-in for Firebase's ID-token issuer: the Firebase Auth stand-in issues a random ID token for a signed-in
// phone number, and the backend stand-in's login looks the number up from the token.
package stubs.auth;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class IdTokens {
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> phones = new HashMap<>();

    private IdTokens() {
    }

    public static synchronized String issue(String phone) {
        String token = new java.math.BigInteger(160, random).toString(36);
        phones.put(token, phone);
        return token;
    }

    public static synchronized String phoneFor(String token) {
        return phones.get(token);
    }
}
