// Stand-in for the MSA OAID SDK (library entry), not the real SDK: the real one loads its native
// part; there is nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
