// Stand-in for Firestore's field path.
package c.b.d.o.f0;

public class j extends a_2 {
    public j(String... segments) {
        super(segments);
    }
}
