// Stand-in for Google Sign-In's options: the default options q, the scopes m, n, o, p, and the
// fields SettingsActivity copies into the options it builds.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import c.b.b.a.b.a.d.c.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds sign-in options as plain fields; the constructor drops the version and idTokenRequested
 * arguments, which Google Sign-In's own options keep, and copies the extension map's values into a
 * list.
 */
public class GoogleSignInOptions {
    public static final String m = "email";
    public static final String n = "openid";
    public static final String o = "games";
    public static final String p = "games_lite";
    public static final GoogleSignInOptions q = new GoogleSignInOptions(3, new ArrayList(), null, false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList c;
    public final Account d;
    public final boolean f;
    public final boolean g;
    public final String h;
    public final String i;
    public final List<a_2> j;
    public final String k;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested, boolean offlineAccess,
                               boolean forceRefresh, String serverClientId, String hostedDomain, Map<Integer, a_2> extensions, String logTag) {
        this.c = scopes;
        this.d = account;
        this.f = offlineAccess;
        this.g = forceRefresh;
        this.h = serverClientId;
        this.i = hostedDomain;
        this.j = new ArrayList<>(extensions.values());
        this.k = logTag;
    }

    /** The extensions keyed by their type. */
    public static Map<Integer, a_2> e(List<a_2> extensions) {
        Map<Integer, a_2> map = new HashMap<>();
        for (a_2 extension : extensions) {
            map.put(extension.a, extension);
        }
        return map;
    }
}
