// Stand-in for the MSA OAID SDK (device id supplier), not the real SDK.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
