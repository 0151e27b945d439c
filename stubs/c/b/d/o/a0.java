// Stand-in for Firestore's user data reader: it copies a map into a document value, noting each
// top-level field in the parse context, and takes only what a document can hold.
package c.b.d.o;

import c.b.d.o.d0.k0;
import c.b.d.o.f0.j;
import c.b.d.o.f0.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a0 {
    public m a(Map<String, Object> data, k0 context) {
        for (String field : data.keySet()) {
            context.b.add(new j(field));
        }
        return new m((Map<String, Object>) copy(data));
    }

    /** A deep copy in the shapes a read gives back: HashMap, ArrayList, and plain values. */
    public static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
    }
}
