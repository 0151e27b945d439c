// Stand-in for Firestore's document snapshot: b() is the document's data, null for a document never
// written, and a(field) one of its fields.
package c.b.d.o;

import java.util.Map;

public class g {
    public final f_2 reference;
    private final Map<String, Object> data;

    public g(f_2 reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public Map<String, Object> b() {
        return data;
    }

    public Object a(String field) {
        return data == null ? null : data.get(field);
    }
}
