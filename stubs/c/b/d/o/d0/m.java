// Stand-in for Firestore's write operation: applies the mutations through the client and completes
// the result task, or fails it.
package c.b.d.o.d0;

import c.b.d.o.f0.r.e;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public class m implements Runnable {
    public final s client;
    public final List<e> mutations;
    public final TaskCompletionSource<Void> result;

    public m(s client, List<e> mutations, TaskCompletionSource<Void> result) {
        this.client = client;
        this.mutations = mutations;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            client.write(mutations);
            result.setResult(null);
        } catch (RuntimeException error) {
            result.setException(error);
        }
    }
}
