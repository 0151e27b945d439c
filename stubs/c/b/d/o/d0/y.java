// Stand-in for Firestore's listener registration. A listen here answers once, so nothing stays
// registered.
package c.b.d.o.d0;

public class y {
    public y(s client, d0 target, d_2 listener) {
    }
}
