// Stand-in for Firestore's collection reference: a(id) is the document of that id in it.
package c.b.d.o;

import c.b.d.o.f0.g;

public class c_2 {
    public final String path;
    public final l firestore;

    public c_2(String path, l firestore) {
        this.path = path;
        this.firestore = firestore;
    }

    public f_2 a(String documentId) {
        return new f_2(new g(path + "/" + documentId), firestore);
    }
}
