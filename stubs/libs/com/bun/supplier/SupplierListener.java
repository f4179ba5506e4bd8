// Stand-in for the MSA OAID SDK (vendor supplier listener), not the real SDK: a_2 only keeps it;
// its calls are native, so no member is called from Java.
package com.bun.supplier;

public interface SupplierListener {
}
