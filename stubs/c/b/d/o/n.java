// Stand-in for Firestore's settings and their Builder b_2; c is whether the local cache is kept.
package c.b.d.o;

public class n {
    public final boolean c;

    public n(b_2 builder) {
        this.c = builder.c;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof n && ((n) other).c == c;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(c);
    }

    public static class b_2 {
        public boolean c = true;

        public n a() {
            return new n(this);
        }
    }
}
