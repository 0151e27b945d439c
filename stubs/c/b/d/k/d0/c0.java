// Stand-in for Firebase Auth's signed-in user, whose profile c_4 holds the email f.
package c.b.d.k.d0;

import c.b.d.k.o;

public class c0 extends o {
    public final Profile c_4;

    public c0(String email) {
        this.c_4 = new Profile(email);
    }

    public static class Profile {
        public final String f;

        public Profile(String email) {
            this.f = email;
        }
    }
}
