// Stand-in for Firestore's task helpers; b turns a write's task into a Void task, failing with its
// error.
package c.b.d.o.i0;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class w {
    public static final Continuation<Void, Void> b = (Task<Void> task) -> {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return null;
    };
}
