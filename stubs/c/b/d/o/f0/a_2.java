// Stand-in for Firestore's path of segments: n(other) tells whether this path starts other, g() is
// its dotted form.
package c.b.d.o.f0;

import java.util.Arrays;
import java.util.List;

public class a_2 {
    public final List<String> segments;

    public a_2(String... segments) {
        this.segments = Arrays.asList(segments);
    }

    public boolean n(a_2 other) {
        return other.segments.size() >= segments.size() && other.segments.subList(0, segments.size()).equals(segments);
    }

    public String g() {
        return String.join(".", segments);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && ((a_2) other).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }
}
