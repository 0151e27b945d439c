// Stand-in for Firestore's listen operation: the client answers the listener with the document.
package c.b.d.o.d0;

public class q implements Runnable {
    public final s client;
    public final d0 target;

    public q(s client, d0 target) {
        this.client = client;
        this.target = target;
    }

    @Override
    public void run() {
        client.listen(target);
    }
}
