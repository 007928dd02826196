// Stand-in for Firebase Auth's FirebaseUser (Firebase is not served): the user signed in with a phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseUser {
    private final FirebaseApp app;
    private final String phoneNumber;

    FirebaseUser(FirebaseApp app, String phoneNumber) {
        this.app = app;
        this.phoneNumber = phoneNumber;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
