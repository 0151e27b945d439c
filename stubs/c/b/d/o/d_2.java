// Stand-in for Firestore's get-document listener: the first snapshot, or error, completes the
// result task.
package c.b.d.o;

import com.google.android.gms.tasks.TaskCompletionSource;

public class d_2 {
    public final TaskCompletionSource<g> result;

    public d_2(TaskCompletionSource<g> result, TaskCompletionSource<Object> registration, y source) {
        this.result = result;
    }

    public void a(g snapshot, Exception error) {
        if (error != null) {
            result.setException(error);
        } else {
            result.setResult(snapshot);
        }
    }
}
