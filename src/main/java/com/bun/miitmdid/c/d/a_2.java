/*
 * A class that implements InnerIdSupplier and keeps a Context, a listener, a flag and three
 * strings. Apart from the constructor, every method is native, so none of the interface's
 * identifier lookups or its support checks run in Java code.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a_2 implements InnerIdSupplier {
    private SupplierListener f;
    private boolean e = false;
    /**
     * The three strings start empty rather than null, and e starts false. No Java code in this
     * class writes them afterwards.
     */
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * The constructor only stores the context in a. The listener field f stays null until native
     * code sets it.
     */
    public a_2(Context context) {
        this.a = context;
    }

    static native Context access$1900(a_2 supplier);

    static native String access$2500(a_2 supplier, String value);

    private native void b();

    static native void access$3200(a_2 supplier);

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
