// Stand-in for Firebase Analytics (event logging), not the real SDK: nothing is sent; each logged
// event is kept (name, a copy of its parameters) in `events` for tests.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    /** Every logged event as (name, parameters). */
    public static final List<Map.Entry<String, Bundle>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Bundle>>());
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String GROUP_ID = "group_id";
        public static final String ITEM_ID = "item_id";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String TRANSACTION_ID = "transaction_id";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, params == null ? new Bundle() : new Bundle(params)));
    }
}
