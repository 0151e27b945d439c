// Stand-in for Firestore's set mutation: the document becomes the value.
package c.b.d.o.f0.r;

import c.b.d.o.f0.g;

import java.util.HashMap;
import java.util.Map;

public class m extends e {
    public final c.b.d.o.f0.m value;

    public m(g key, c.b.d.o.f0.m value, k precondition) {
        super(key);
        this.value = value;
    }

    @Override
    public void b(Map<String, Map<String, Object>> documents) {
        documents.put(a.b, new HashMap<>(value.a));
    }
}
