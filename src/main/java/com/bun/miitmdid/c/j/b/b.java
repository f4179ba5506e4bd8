/*
 * A class whose constructor is private, so no other class can create one directly; the static
 * native a(Context) is the way to obtain a b. Its static fields hold a Context, an a_2 supplier,
 * three c objects, a HandlerThread with its Handler and four strings. Native methods set and read
 * all of them.
 */
package com.bun.miitmdid.c.j.b;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bun.miitmdid.c.d.a_2;

public class b {
    private static Context a;
    private static boolean b;
    private static b c;
    private static a_2 d;
    private static c e;
    private static c f;
    private static c g;
    private static HandlerThread i;
    private static Handler j;
    private static String k;
    private static String l;
    private static String m;
    private static String n;
    /**
     * h is the only field given a value when the class loads. Every other static field keeps its
     * default of null or false until native code assigns it.
     */
    private static Object h = new Object();

    private b() {

    }

    public static native b a(Context context);

    public static native String a(String key, String defaultValue);

    private static native void a(Context context, int code, String value);

    private native void b(int code, String value);

    static native a_2 access$1900();

    static native String access$2500(String value);

    static native Object access$3200();

    public static native void e();

    private static native void f();

    public native String a();

    public native String a(String key);

    public native void a(int code, String value);

    public native String b(String key);

    public native boolean b();
}
