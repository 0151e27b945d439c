// Stand-in for Firestore's document key: the document's path b ("collection/id").
package c.b.d.o.f0;

public class g {
    public final String b;

    public g(String b) {
        this.b = b;
    }
}
