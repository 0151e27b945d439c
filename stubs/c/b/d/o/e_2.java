// Stand-in for Firestore's document listener adapter: turns the document's data into a snapshot.
package c.b.d.o;

import java.util.Map;

public class e_2 {
    public final f_2 reference;
    public final d_2 listener;

    public e_2(f_2 reference, d_2 listener) {
        this.reference = reference;
        this.listener = listener;
    }

    public void a(Object data, Exception error) {
        listener.a(error == null ? new g(reference, (Map<String, Object>) data) : null, error);
    }
}
