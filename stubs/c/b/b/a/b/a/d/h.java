// Stand-in for Google Sign-In's table from the client's intent kind (d() - 1) to the switch case
// in SettingsActivity.startSignIn.
package c.b.b.a.b.a.d;

public class h {
    public static final int[] a = {1, 2, 3};
}
