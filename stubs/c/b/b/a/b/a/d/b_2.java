// Stand-in for Google Sign-In's result: its status b and the chosen account c.
package c.b.b.a.b.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {
    public final Status b;
    public final GoogleSignInAccount c;

    public b_2(Status status, GoogleSignInAccount account) {
        this.b = status;
        this.c = account;
    }
}
