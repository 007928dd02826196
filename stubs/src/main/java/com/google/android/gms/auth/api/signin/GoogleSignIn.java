// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served): clients, the account
// the chooser's result signs in (kept for the process, as the device would keep it) and the last one.
// Only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The chooser's result: the chosen account signs in; no account (cancelled) fails. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        signedIn = new GoogleSignInAccount(email, data.getStringExtra("server_auth_code"));
        return Tasks.forResult(signedIn);
    }
}
