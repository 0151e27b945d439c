// Stand-in for Firestore's queued task around an operation.
package c.b.d.o.i0;

public class b_2 implements Runnable {
    public final Runnable operation;

    public b_2(Runnable operation) {
        this.operation = operation;
    }

    @Override
    public void run() {
        operation.run();
    }
}
