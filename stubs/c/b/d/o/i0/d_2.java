// Stand-in for Firestore's async queue: the in-memory store answers at once, so each task runs as
// it is queued.
package c.b.d.o.i0;

public class d_2 {
    public void a(b_2 task) {
        task.run();
    }
}
