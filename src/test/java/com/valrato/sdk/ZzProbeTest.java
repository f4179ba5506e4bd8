package com.valrato.sdk;

import com.valrato.testing.SdkTestBase;
import com.valrato.utils.SdkUtils;
import org.junit.Test;

public class ZzProbeTest extends SdkTestBase {
    @Test
    public void probe() throws Exception {
        long t0 = System.currentTimeMillis();
        System.out.println("PROBE now=" + t0 + " uptime=" + android.os.SystemClock.uptimeMillis());
        for (int i = 0; i < 5; i++) {
            System.out.println("PROBE fast=" + SdkUtils.isFastClick() + " now=" + System.currentTimeMillis());
            settle(1000);
        }
    }
}
