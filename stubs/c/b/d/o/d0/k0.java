// Stand-in for Firestore's parse accumulator: the fields (b) and transforms (c_4) met while parsing
// data for a set of kind n0; a() is the root parse context.
package c.b.d.o.d0;

import c.b.d.o.f0.j;
import c.b.d.o.f0.r.d_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class k0 {
    public final Set<j> b = new HashSet<>();
    public final List<d_2> c_4 = new ArrayList<>();

    public k0(n0 source) {
    }

    public k0 a() {
        return this;
    }
}
