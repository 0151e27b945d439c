// Stand-in for the Google Sign-In client: its context a, its options c_4, which sign-in intent it
// builds (d), and signing out (c), which holds nothing to clear here.
package c.b.b.a.b.a.d;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class a_2 {
    public final Context a;
    public final Object c_4;

    public a_2(Activity activity, GoogleSignInOptions options) {
        this.a = activity;
        this.c_4 = options;
    }

    /** The plain sign-in intent: the second entry of h.a. */
    public int d() {
        return 2;
    }

    public void c() {
    }
}
