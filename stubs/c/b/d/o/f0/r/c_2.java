// Stand-in for Firestore's field mask: the fields a that a merge writes.
package c.b.d.o.f0.r;

import c.b.d.o.f0.j;

import java.util.Set;

public class c_2 {
    public final Set<j> a;

    public c_2(Set<j> a) {
        this.a = a;
    }
}
