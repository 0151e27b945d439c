// Stand-in for Firebase Auth's Google credential: the account's email a, and an access token b.
package c.b.d.k;

public class r {
    public final String a;
    public final String b;

    public r(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
