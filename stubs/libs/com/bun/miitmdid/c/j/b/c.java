// Stand-in for the MSA OAID SDK (internal type of com.bun.miitmdid.c.j.b.b), not the real SDK:
// b only declares fields of this type and fills them from native code, so it has no members.
package com.bun.miitmdid.c.j.b;

public class c {
}
