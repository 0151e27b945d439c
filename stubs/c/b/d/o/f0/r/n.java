// Stand-in for Firestore's transform mutation. The data reader here makes no transforms, so there
// is nothing to apply.
package c.b.d.o.f0.r;

import c.b.d.o.f0.g;

import java.util.List;
import java.util.Map;

public class n extends e {
    public n(g key, List<d_2> transforms) {
        super(key);
    }

    @Override
    public void b(Map<String, Map<String, Object>> documents) {
    }
}
