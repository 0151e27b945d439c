// Stand-in for Firestore's write precondition; c_4 is none.
package c.b.d.o.f0.r;

public class k {
    public static final k c_4 = new k();
}
