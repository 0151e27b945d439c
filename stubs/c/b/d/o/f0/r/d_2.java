// Stand-in for Firestore's field transform, on the field a. The data reader here makes none: the
// app sends plain values only.
package c.b.d.o.f0.r;

import c.b.d.o.f0.j;

public class d_2 {
    public final j a;

    public d_2(j a) {
        this.a = a;
    }
}
