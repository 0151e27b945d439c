// Stand-in for Firestore's document value: the fields a of a document.
package c.b.d.o.f0;

import java.util.Map;

public class m {
    public final Map<String, Object> a;

    public m(Map<String, Object> a) {
        this.a = a;
    }
}
