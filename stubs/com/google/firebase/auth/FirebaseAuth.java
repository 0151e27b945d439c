// Stand-in for Firebase Auth (firebase-auth is not served, and its server can't be reached):
// signing in with a Google credential (d) makes its account the current user f; e signs out.
package com.google.firebase.auth;

import c.b.d.k.d0.c0;
import c.b.d.k.o;
import c.b.d.k.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public o f;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<Object> d(r credential) {
        f = new c0(credential.a);
        return Tasks.forResult(f);
    }

    public void e() {
        f = null;
    }
}
