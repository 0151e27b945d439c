// Stand-in for Firestore's document reference: its key a and its Firestore b.
package c.b.d.o;

import c.b.d.o.f0.g;

public class f_2 {
    public final g a;
    public final l b;

    public f_2(g a, l b) {
        this.a = a;
        this.b = b;
    }
}
