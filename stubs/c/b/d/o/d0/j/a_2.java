// Stand-in for Firestore's listen options (metadata changes, query and document level).
package c.b.d.o.d0.j;

public class a_2 {
    public boolean a;
    public boolean b;
    public boolean c;
}
