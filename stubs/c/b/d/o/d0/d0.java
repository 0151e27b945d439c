// Stand-in for Firestore's query listener: what is listened to, how, and who hears it.
package c.b.d.o.d0;

import c.b.d.o.d0.j.a_2;

public class d0 {
    public final c0 query;
    public final d_2<Object> listener;

    public d0(c0 query, a_2 options, d_2<Object> listener) {
        this.query = query;
        this.listener = listener;
    }
}
