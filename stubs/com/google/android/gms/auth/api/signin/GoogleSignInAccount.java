// Stand-in for Google Sign-In's account (play-services-auth sign-in can't run here): the chosen
// account, of which the app reads the email as d.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String d;

    public GoogleSignInAccount(String email) {
        this.d = email;
    }
}
