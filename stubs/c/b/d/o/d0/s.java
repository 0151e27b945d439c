// Stand-in for Firestore's client, which can't reach its server here: one in-memory document store
// shared by every instance in the process, worked through the async queue c_4.
package c.b.d.o.d0;

import c.b.d.o.a0;
import c.b.d.o.f0.r.e;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class s {
    /** The stored documents by path ("collection/id"). */
    public static final Map<String, Map<String, Object>> documents = new HashMap<>();
    /** Only a test's own call sets it false: every write and read then fails. */
    public static boolean reachable = true;

    public final c.b.d.o.i0.d_2 c_4 = new c.b.d.o.i0.d_2();

    /** The client is never terminated here, so there is nothing to check. */
    public void b() {
    }

    public void write(List<e> mutations) {
        checkReachable();
        synchronized (documents) {
            for (e mutation : mutations) {
                mutation.b(documents);
            }
        }
    }

    /** Delivers the document's current data, or null for one never written, to the listener. */
    public void listen(d0 target) {
        try {
            checkReachable();
            Object data;
            synchronized (documents) {
                data = a0.copy(documents.get(target.query.path));
            }
            target.listener.a(data, null);
        } catch (IllegalStateException error) {
            target.listener.a(null, error);
        }
    }

    private static void checkReachable() {
        if (!reachable) {
            throw new IllegalStateException("Failed to reach the document store: the client is offline.");
        }
    }
}
