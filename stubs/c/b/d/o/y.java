// Stand-in for Firestore's read source.
package c.b.d.o;

public enum y {
    SERVER
}
