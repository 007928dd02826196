// Stand-in for the phone's SMS inbox: the Firebase phone-auth stand-in (com.google.firebase.auth.PhoneAuthProvider)
// "sends" each verification code here, where the start command and tests read it as a user reads the SMS.
package stubs.auth;

import java.util.HashMap;
import java.util.Map;

public final class SmsInbox {
    private static final Map<String, String> lastCodes = new HashMap<>();

    private SmsInbox() {
    }

    /** Sends a code to a number (used by the phone-auth stand-in). */
    public static synchronized void send(String phoneNumber, String code) {
        lastCodes.put(phoneNumber, code);
    }

    /** The last code sent to this number, or null if none was sent. */
    public static synchronized String lastCode(String phoneNumber) {
        return lastCodes.get(phoneNumber);
    }
}
