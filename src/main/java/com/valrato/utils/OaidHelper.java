/*
 * Starts the MdidSdkHelper SDK with this object as its identifier listener and records from the
 * start-up return code whether OAID is supported. The OAID from each OnSupport callback goes to
 * the OaidCallback given at construction.
 */
package com.valrato.utils;

import android.content.Context;
import android.util.Log;

import com.valrato.common.SdkApplication;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private OaidCallback listener;

    public OaidHelper(OaidCallback oc) {
        listener = oc;
    }

    private int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // isSupport is ignored; only the presence of a supplier decides whether the OAID is
        // forwarded.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (listener != null) {
            listener.OnIdsAvalid(oaid);
        }
    }

    public void checkOaidSupport(Context context) {
        // The flag set below is false for 1008611, 1008612, 1008613 and 1008615, and true for any
        // other code, 1008614 included.
        int errCode = initMdidSdk(context);
        // these InitSdk return codes mean OAID is not supported
        SdkApplication.setIsSupportOaid(errCode != 1008612 && errCode != 1008613 && errCode != 1008611
                && (errCode == 1008614 || errCode != 1008615));
        Log.d(OaidHelper.class.getSimpleName(), "return value: " + errCode);
    }

    public interface OaidCallback {
        void OnIdsAvalid(String oaid);
    }
}
