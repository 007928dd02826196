// Stand-in for Google's account chooser behind the sign-in intent (play-services-auth is not served),
// for tests and the start command: the user picks an account, and Google issues a one-time server auth
// code when the request asked for one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import java.util.UUID;

public final class SignInChooser {
    private SignInChooser() {
    }

    /** The result intent for a sign-in request answered by choosing the account [email]. */
    public static Intent choose(Intent request, String email) {
        if (!GoogleSignInClient.ACTION_SIGN_IN.equals(request.getAction())) throw new IllegalArgumentException("not a sign-in request");
        Intent result = new Intent().putExtra("email", email);
        if (request.getStringExtra("server_client_id") != null) result.putExtra("server_auth_code", "4/" + UUID.randomUUID());
        return result;
    }
}
