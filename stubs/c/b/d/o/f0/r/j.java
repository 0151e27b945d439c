// Stand-in for Firestore's patch mutation: only the fields of the mask are written, or removed
// where the value lacks them.
package c.b.d.o.f0.r;

import c.b.d.o.f0.g;

import java.util.HashMap;
import java.util.Map;

public class j extends e {
    public final c.b.d.o.f0.m value;
    public final c_2 mask;

    public j(g key, c.b.d.o.f0.m value, c_2 mask, k precondition) {
        super(key);
        this.value = value;
        this.mask = mask;
    }

    @Override
    public void b(Map<String, Map<String, Object>> documents) {
        Map<String, Object> document = documents.computeIfAbsent(a.b, path -> new HashMap<>());
        for (c.b.d.o.f0.j field : mask.a) {
            if (value.a.containsKey(field.g())) {
                document.put(field.g(), value.a.get(field.g()));
            } else {
                document.remove(field.g());
            }
        }
    }
}
