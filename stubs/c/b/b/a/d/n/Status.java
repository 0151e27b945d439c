// Stand-in for a Google API call's status: d() tells success.
package c.b.b.a.d.n;

public class Status {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_FAILED = 12500;

    public final int a;

    public Status(int code) {
        this.a = code;
    }

    public boolean d() {
        return a == SUCCESS;
    }
}
