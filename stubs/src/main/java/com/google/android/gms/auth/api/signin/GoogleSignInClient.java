// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served): the intent that
// asks the account chooser (SignInChooser) to sign in, and sign-out. Only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;

public final class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) scopes.add(scope.getScopeUri());
        return new Intent(ACTION_SIGN_IN)
                .putStringArrayListExtra("scopes", scopes)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("force_code_for_refresh_token", options.forceCodeForRefreshToken);
    }

    /** Forgets the signed-in account. */
    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}
