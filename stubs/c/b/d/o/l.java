// Stand-in for FirebaseFirestore: its lock b, data reader f, settings g and client h, which starts
// with the first collection asked for.
package c.b.d.o;

import c.b.d.o.d0.s;

public class l {
    public final Object b = new Object();
    public final a0 f = new a0();
    public n g = new n.b_2().a();
    public s h;

    public static l b(Object context, Object app, Object authProvider, String database, o component, Object metadata) {
        return new l();
    }

    public c_2 a(String collectionPath) {
        synchronized (b) {
            if (h == null) {
                h = new s();
            }
        }
        return new c_2(collectionPath, this);
    }
}
