// Stand-in for Firestore's mutation of the document with key a; b applies it to the stored documents.
package c.b.d.o.f0.r;

import c.b.d.o.f0.g;

import java.util.Map;

public abstract class e {
    public final g a;

    protected e(g a) {
        this.a = a;
    }

    public abstract void b(Map<String, Map<String, Object>> documents);
}
