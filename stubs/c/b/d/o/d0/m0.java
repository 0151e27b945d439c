// Stand-in for Firestore's parsed set data: the value a, its mask b (none for an overwrite) and its
// transforms c.
package c.b.d.o.d0;

import c.b.d.o.f0.m;
import c.b.d.o.f0.r.c_2;
import c.b.d.o.f0.r.d_2;

import java.util.List;

public class m0 {
    public final m a;
    public final c_2 b;
    public final List<d_2> c;

    public m0(m a, c_2 b, List<d_2> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
