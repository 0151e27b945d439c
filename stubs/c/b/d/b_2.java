// Stand-in for FirebaseApp (Firebase's libraries are not served): the one app of the process, whose
// components d hand out the Firestore component.
package c.b.d;

public class b_2 {
    private static final b_2 instance = new b_2();

    public final Components d = new Components();

    public static b_2 c() {
        return instance;
    }

    /** The app is never deleted here, so there is nothing to check. */
    public void a() {
    }

    public static class Components {
        private final c.b.d.o.o firestore = new c.b.d.o.o();

        public <T> T a(Class<T> type) {
            return type.isInstance(firestore) ? type.cast(firestore) : null;
        }
    }
}
