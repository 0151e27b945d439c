// Stand-in for Google Sign-In's helper. The sign-in intent (b) goes out through
// startActivityForResult; whoever plays the account picker answers with an Intent whose "email"
// extra is the chosen account, and a(data) reads it back: no email is a failed sign-in.
package c.b.b.a.b.a.d.c;

import android.content.Context;
import android.content.Intent;

import c.b.b.a.b.a.d.b_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public class g {
    /** Google Sign-In's status code for a sign-in that failed. */
    public static final int SIGN_IN_FAILED = 12500;
    public static final Logger a = new Logger();

    public static Intent b(Context context, GoogleSignInOptions options) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public static b_2 a(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null || email.isEmpty()) {
            return new b_2(new Status(SIGN_IN_FAILED), null);
        }
        return new b_2(Status.RESULT_SUCCESS, new GoogleSignInAccount(email));
    }

    public static class Logger {
        public void a(String message) {
            android.util.Log.d("SignIn", message);
        }
    }
}
