// Stand-in for the MSA OAID SDK (id result listener), not the real SDK.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
