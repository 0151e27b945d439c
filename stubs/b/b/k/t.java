// Stand-in for the sign-in helper that turns a failed status into its exception.
package b.b.k;

import c.b.b.a.d.n.Status;
import c.b.b.a.d.n.b_2;

public class t {
    public static b_2 N(Status status) {
        return new b_2(status);
    }
}
