// Stand-in for Firestore's executors; a runs each task on the calling thread.
package c.b.d.o.i0;

import java.util.concurrent.Executor;

public class m {
    public static final Executor a = Runnable::run;
}
