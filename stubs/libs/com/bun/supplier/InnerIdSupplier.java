// Stand-in for the MSA OAID SDK (vendor id supplier), not the real SDK: the members the vendor
// supplier com.bun.miitmdid.c.d.a_2 implements.
package com.bun.supplier;

public interface InnerIdSupplier extends IdSupplier {
    void a(SupplierListener listener);

    boolean a();

    String getAAID();

    String getUDID();

    String getVAID();

    void shutDown();
}
