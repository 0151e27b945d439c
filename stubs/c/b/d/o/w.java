// Stand-in for Firestore's set options: c_4 overwrites the whole document; a merge (a) writes only
// the fields of its mask b.
package c.b.d.o;

import c.b.d.o.f0.r.c_2;

public class w {
    public static final w c_4 = new w(false, null);

    public final boolean a;
    public final c_2 b;

    public w(boolean a, c_2 b) {
        this.a = a;
        this.b = b;
    }
}
