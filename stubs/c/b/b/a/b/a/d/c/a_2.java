// Stand-in for a Google Sign-In options extension, known by its type a.
package c.b.b.a.b.a.d.c;

public class a_2 {
    public final int a;

    public a_2(int type) {
        this.a = type;
    }
}
