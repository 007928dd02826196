// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth is not served): the signed-in
// account and the one-time server auth code issued with it. Only the members the app calls.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, String serverAuthCode) {
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
