// Stand-in for Firebase Auth (Firebase is not served): signs in with a phone credential only when its code is the
// one PhoneAuthProvider sent for that verification id, and gives the signed-in user an ID token
// (stubs.auth.IdTokens) that the backend stand-in accepts. Results come as real Play Services Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        if (instance == null) instance = new FirebaseAuth(app);
        return instance;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sentCode;
        synchronized (PhoneAuthProvider.sent) {
            sentCode = PhoneAuthProvider.sent.get(credential.verificationId);
        }
        if (sentCode == null || !sentCode[1].equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid."));
        }
        currentUser = new FirebaseUser(app, sentCode[0]);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public Task<GetTokenResult> getAccessToken(FirebaseUser user, boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(stubs.auth.IdTokens.issue(user.getPhoneNumber())));
    }
}
