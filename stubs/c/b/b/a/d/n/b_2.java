// Stand-in for a Google API call's exception, made from its failed status.
package c.b.b.a.d.n;

public class b_2 extends Exception {
    public b_2(Status status) {
        super(status.a + ": sign-in failed");
    }
}
