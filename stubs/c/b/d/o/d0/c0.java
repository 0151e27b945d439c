// Stand-in for Firestore's query: here only the query of one document's path.
package c.b.d.o.d0;

public class c0 {
    public final String path;

    public c0(String path) {
        this.path = path;
    }

    public static c0 a(String path) {
        return new c0(path);
    }
}
