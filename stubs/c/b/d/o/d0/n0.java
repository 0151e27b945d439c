// Stand-in for Firestore's kinds of parsed user data.
package c.b.d.o.d0;

public enum n0 {
    Set,
    MergeSet
}
