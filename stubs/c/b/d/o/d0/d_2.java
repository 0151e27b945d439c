// Stand-in for Firestore's async event listener: hands each event to the listener on its executor.
package c.b.d.o.d0;

import c.b.d.o.e_2;

import java.util.concurrent.Executor;

public class d_2<T> {
    public final Executor executor;
    public final e_2 listener;

    public d_2(Executor executor, e_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void a(T value, Exception error) {
        executor.execute(() -> listener.a(value, error));
    }
}
