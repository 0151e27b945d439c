// Stand-in for Firebase Auth's user.
package c.b.d.k;

public abstract class o {
}
