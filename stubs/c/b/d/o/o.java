// Stand-in for Firestore's component: the instances a by database name, and what it makes them
// with (its app b, context c_4, auth provider d and metadata e; none is needed in-process).
package c.b.d.o;

import java.util.HashMap;
import java.util.Map;

public class o {
    public final Map<String, l> a = new HashMap<>();
    public Object b;
    public Object c_4;
    public Object d;
    public Object e;
}
