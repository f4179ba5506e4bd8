/*
 * Keeps up to five remembered logins in the private SharedPreferences file "fyaccount_file_name".
 * Each login sits in a numbered slot from 1 to 5, with keys for account, Base64-encoded password,
 * uid, login time and online time. Slot 1 holds the most recently saved login. saveAccount either
 * moves a known username to the front or pushes every occupied slot down one place to make room,
 * and drops the slot-5 record when all five are full. getAccountList reads the slots back in that
 * order with passwords decoded, and getOnlineTime looks up one slot's stored online time. All
 * storage goes through getPref and putPref, and an empty account key marks a free slot.
 */
package com.valrato.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.SdkGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账号缓存
 */

public class AccountStore {
    /**
     * Every preference read and write dereferences this on each call. getPref has no try block, so
     * it must be set before any lookup runs.
     */
    public Context context;

    /**
     * Only stores the context; no preference is read or written until one of the methods is
     * called.
     */
    public AccountStore(Context context) {
        this.context = context;
    }

    /**
     * Reverses the encoding the save methods apply. It reads the stored string for a key such as
     * "fypassword_2" and passes it to Base64Codec.decode, so getAccountList hands out the plain
     * password.
     */
    private String readPassword(String key) {
        return Base64Codec.decode(getPref("fyaccount_file_name", key));
    }

    // 账号已在第1位：只更新第1位
    private void saveAccount1(String account, String password, String uid, String time, String onlinetime) {
        // Overwrites slot 1 in place and leaves slots 2 to 5 untouched, so the order of the other
        // accounts is kept. The password is encoded here from the raw string, while the shifting
        // steps elsewhere copy values that are already encoded.
        putPref("fyaccount_file_name", "fyaccount_1", account);
        putPref("fyaccount_file_name", "fypassword_1",
                Base64Codec.encode(password.getBytes()));
        putPref("fyaccount_file_name", "fyuid_1", uid);
        putPref("fyaccount_file_name", "fytime_1", time);
        putPref("fyaccount_file_name", "fyonlinetime_1", onlinetime);
    }

    // 账号在第2位：第1位后移，新数据写入第1位
    private void saveAccount2(String account, String password, String uid, String time, String onlinetime) {
        // Slot 1 is copied over slot 2 first, which replaces the old slot-2 record of this same
        // account, so the account is not listed twice. Values move as stored strings, so the
        // password stays encoded while shifting.
        putPref("fyaccount_file_name", "fyaccount_2",
                getPref("fyaccount_file_name", "fyaccount_1"));
        putPref("fyaccount_file_name", "fypassword_2",
                getPref("fyaccount_file_name", "fypassword_1"));
        putPref("fyaccount_file_name", "fyuid_2",
                getPref("fyaccount_file_name", "fyuid_1"));
        putPref("fyaccount_file_name", "fytime_2",
                getPref("fyaccount_file_name", "fytime_1"));
        putPref("fyaccount_file_name", "fyonlinetime_2",
                getPref("fyaccount_file_name", "fyonlinetime_1"));

        // Slot 1 may only be overwritten after its contents have been copied down. Reversing these
        // two blocks would lose the previous first account.
        putPref("fyaccount_file_name", "fyaccount_1", account);
        putPref("fyaccount_file_name", "fypassword_1",
                Base64Codec.encode(password.getBytes()));
        putPref("fyaccount_file_name", "fyuid_1", uid);
        putPref("fyaccount_file_name", "fytime_1", time);
        putPref("fyaccount_file_name", "fyonlinetime_1", onlinetime);
    }

    // 账号在第3位：第1、2位后移，新数据写入第1位
    private void saveAccount3(String account, String password, String uid, String time, String onlinetime) {
        // The shift runs from the deepest slot upward (2 into 3, then 1 into 2), so each value is
        // read before it is overwritten. Example: slots [A, B, C] with C saved again give slot 3 =
        // B, slot 2 = A, slot 1 = C, that is [C, A, B].
        putPref("fyaccount_file_name", "fyaccount_3",
                getPref("fyaccount_file_name", "fyaccount_2"));
        putPref("fyaccount_file_name", "fypassword_3",
                getPref("fyaccount_file_name", "fypassword_2"));
        putPref("fyaccount_file_name", "fyuid_3",
                getPref("fyaccount_file_name", "fyuid_2"));
        putPref("fyaccount_file_name", "fytime_3",
                getPref("fyaccount_file_name", "fytime_2"));
        putPref("fyaccount_file_name", "fyonlinetime_3",
                getPref("fyaccount_file_name", "fyonlinetime_2"));

        putPref("fyaccount_file_name", "fyaccount_2",
                getPref("fyaccount_file_name", "fyaccount_1"));
        putPref("fyaccount_file_name", "fypassword_2",
                getPref("fyaccount_file_name", "fypassword_1"));
        putPref("fyaccount_file_name", "fyuid_2",
                getPref("fyaccount_file_name", "fyuid_1"));
        putPref("fyaccount_file_name", "fytime_2",
                getPref("fyaccount_file_name", "fytime_1"));
        putPref("fyaccount_file_name", "fyonlinetime_2",
                getPref("fyaccount_file_name", "fyonlinetime_1"));

        // The new login lands in slot 1 with a freshly encoded password and the uid, time and
        // online time that were passed in.
        putPref("fyaccount_file_name", "fyaccount_1", account);
        putPref("fyaccount_file_name", "fypassword_1",
                Base64Codec.encode(password.getBytes()));
        putPref("fyaccount_file_name", "fyuid_1", uid);
        putPref("fyaccount_file_name", "fytime_1", time);
        putPref("fyaccount_file_name", "fyonlinetime_1", onlinetime);
    }

    // 账号在第4位：第1~3位后移，新数据写入第1位
    private void saveAccount4(String account, String password, String uid, String time, String onlinetime) {
        // Same bottom-up shift as saveAccount3 with one more step: slot 3 into 4 first, then 2
        // into 3 and 1 into 2. Slot 5, if filled, is left alone.
        putPref("fyaccount_file_name", "fyaccount_4",
                getPref("fyaccount_file_name", "fyaccount_3"));
        putPref("fyaccount_file_name", "fypassword_4",
                getPref("fyaccount_file_name", "fypassword_3"));
        putPref("fyaccount_file_name", "fyuid_4",
                getPref("fyaccount_file_name", "fyuid_3"));
        putPref("fyaccount_file_name", "fytime_4",
                getPref("fyaccount_file_name", "fytime_3"));
        putPref("fyaccount_file_name", "fyonlinetime_4",
                getPref("fyaccount_file_name", "fyonlinetime_3"));

        putPref("fyaccount_file_name", "fyaccount_3",
                getPref("fyaccount_file_name", "fyaccount_2"));
        putPref("fyaccount_file_name", "fypassword_3",
                getPref("fyaccount_file_name", "fypassword_2"));
        putPref("fyaccount_file_name", "fyuid_3",
                getPref("fyaccount_file_name", "fyuid_2"));
        putPref("fyaccount_file_name", "fytime_3",
                getPref("fyaccount_file_name", "fytime_2"));
        putPref("fyaccount_file_name", "fyonlinetime_3",
                getPref("fyaccount_file_name", "fyonlinetime_2"));

        putPref("fyaccount_file_name", "fyaccount_2",
                getPref("fyaccount_file_name", "fyaccount_1"));
        putPref("fyaccount_file_name", "fypassword_2",
                getPref("fyaccount_file_name", "fypassword_1"));
        putPref("fyaccount_file_name", "fyuid_2",
                getPref("fyaccount_file_name", "fyuid_1"));
        putPref("fyaccount_file_name", "fytime_2",
                getPref("fyaccount_file_name", "fytime_1"));
        putPref("fyaccount_file_name", "fyonlinetime_2",
                getPref("fyaccount_file_name", "fyonlinetime_1"));

        putPref("fyaccount_file_name", "fyaccount_1", account);
        putPref("fyaccount_file_name", "fypassword_1",
                Base64Codec.encode(password.getBytes()));
        putPref("fyaccount_file_name", "fyuid_1", uid);
        putPref("fyaccount_file_name", "fytime_1", time);
        putPref("fyaccount_file_name", "fyonlinetime_1", onlinetime);
    }

    // 账号在第5位：第1~4位后移，新数据写入第1位
    private void saveAccount5(String account, String password, String uid, String time, String onlinetime) {
        // The old slot-5 record of this same account is the one overwritten, so no other account
        // leaves the list. Example: [A, B, C, D, E] with E saved again becomes [E, A, B, C, D].
        putPref("fyaccount_file_name", "fyaccount_5",
                getPref("fyaccount_file_name", "fyaccount_4"));
        putPref("fyaccount_file_name", "fypassword_5",
                getPref("fyaccount_file_name", "fypassword_4"));
        putPref("fyaccount_file_name", "fyuid_5",
                getPref("fyaccount_file_name", "fyuid_4"));
        putPref("fyaccount_file_name", "fytime_5",
                getPref("fyaccount_file_name", "fytime_4"));
        putPref("fyaccount_file_name", "fyonlinetime_5",
                getPref("fyaccount_file_name", "fyonlinetime_4"));

        putPref("fyaccount_file_name", "fyaccount_4",
                getPref("fyaccount_file_name", "fyaccount_3"));
        putPref("fyaccount_file_name", "fypassword_4",
                getPref("fyaccount_file_name", "fypassword_3"));
        putPref("fyaccount_file_name", "fyuid_4",
                getPref("fyaccount_file_name", "fyuid_3"));
        putPref("fyaccount_file_name", "fytime_4",
                getPref("fyaccount_file_name", "fytime_3"));
        putPref("fyaccount_file_name", "fyonlinetime_4",
                getPref("fyaccount_file_name", "fyonlinetime_3"));

        putPref("fyaccount_file_name", "fyaccount_3",
                getPref("fyaccount_file_name", "fyaccount_2"));
        putPref("fyaccount_file_name", "fypassword_3",
                getPref("fyaccount_file_name", "fypassword_2"));
        putPref("fyaccount_file_name", "fyuid_3",
                getPref("fyaccount_file_name", "fyuid_2"));
        putPref("fyaccount_file_name", "fytime_3",
                getPref("fyaccount_file_name", "fytime_2"));
        putPref("fyaccount_file_name", "fyonlinetime_3",
                getPref("fyaccount_file_name", "fyonlinetime_2"));

        putPref("fyaccount_file_name", "fyaccount_2",
                getPref("fyaccount_file_name", "fyaccount_1"));
        putPref("fyaccount_file_name", "fypassword_2",
                getPref("fyaccount_file_name", "fypassword_1"));
        putPref("fyaccount_file_name", "fyuid_2",
                getPref("fyaccount_file_name", "fyuid_1"));
        putPref("fyaccount_file_name", "fytime_2",
                getPref("fyaccount_file_name", "fytime_1"));
        putPref("fyaccount_file_name", "fyonlinetime_2",
                getPref("fyaccount_file_name", "fyonlinetime_1"));

        putPref("fyaccount_file_name", "fyaccount_1", account);
        putPref("fyaccount_file_name", "fypassword_1",
                Base64Codec.encode(password.getBytes()));
        putPref("fyaccount_file_name", "fyuid_1", uid);
        putPref("fyaccount_file_name", "fytime_1", time);
        putPref("fyaccount_file_name", "fyonlinetime_1", onlinetime);
    }

    /**
     * Checks slots 1 to 5 in order for one whose stored account equals username, and returns that
     * slot's stored online time. If SdkGlobals.birthday is empty, the value is returned as stored.
     * Otherwise it is returned only when SdkUtils.isSameDayTimestamp is true for logintime and the
     * slot's saved time, and "0" is returned instead. An unknown username also yields "0".
     * username must be non-null because equals is called on it.
     */
    String getOnlineTime(String username, String logintime) {
        if (username.equals(getPref("fyaccount_file_name", "fyaccount_1"))) {
            // Logging only; it reads the same two values that the check below uses, so it changes
            // no result.
            SdkUtils.logSdk("---account1_logintime------->" + logintime + "-----------------------"
                    + getPref("fyaccount_file_name", "fytime_1") + "-------" +
                    SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_1")));
            if(TextUtils.isEmpty(SdkGlobals.birthday)) {
                return getPref("fyaccount_file_name", "fyonlinetime_1");
            } else {
                // Example with a birthday set: the slot holds online time "120", and the same-day
                // check is false for the given logintime, so the method returns "0" rather than
                // "120".
                if(SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_1"))){
                    return getPref("fyaccount_file_name", "fyonlinetime_1");
                } else {
                    return "0";
                }
            }
        } else if (username.equals(getPref("fyaccount_file_name", "fyaccount_2"))) {
            // Slots 2 to 5 repeat the slot-1 logic with their own keys, so any change to the rule
            // has to be made in all five branches.
            SdkUtils.logSdk("---account2_logintime------->" + logintime + "-----------------------"
                    + getPref("fyaccount_file_name", "fytime_2") + "-------" +
                    SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_2")));
            if(TextUtils.isEmpty(SdkGlobals.birthday)) {
                return getPref("fyaccount_file_name", "fyonlinetime_2");
            } else {
                if(SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_2"))){
                    return getPref("fyaccount_file_name", "fyonlinetime_2");
                } else {
                    return "0";
                }
            }
        } else if (username.equals(getPref("fyaccount_file_name", "fyaccount_3"))) {
            SdkUtils.logSdk("---account3_logintime------->" + logintime + "-----------------------"
                    + getPref("fyaccount_file_name", "fytime_3") + "-------" +
                    SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_3")));
            if(TextUtils.isEmpty(SdkGlobals.birthday)) {
                return getPref("fyaccount_file_name", "fyonlinetime_3");
            } else {
                if(SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_3"))){
                    return getPref("fyaccount_file_name", "fyonlinetime_3");
                } else {
                    return "0";
                }
            }
        } else if (username.equals(getPref("fyaccount_file_name", "fyaccount_4"))) {
            SdkUtils.logSdk("---account4_logintime------->" + logintime + "-----------------------"
                    + getPref("fyaccount_file_name", "fytime_4") + "-------" +
                    SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_4")));
            if(TextUtils.isEmpty(SdkGlobals.birthday)) {
                return getPref("fyaccount_file_name", "fyonlinetime_4");
            } else {
                if(SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_4"))){
                    return getPref("fyaccount_file_name", "fyonlinetime_4");
                } else {
                    return "0";
                }
            }
        } else if (username.equals(getPref("fyaccount_file_name", "fyaccount_5"))) {
            SdkUtils.logSdk("---account5_logintime------->" + logintime + "-----------------------"
                    + getPref("fyaccount_file_name", "fytime_5") + "-------" +
                    SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_5")));
            if(TextUtils.isEmpty(SdkGlobals.birthday)) {
                return getPref("fyaccount_file_name", "fyonlinetime_5");
            } else {
                if(SdkUtils.isSameDayTimestamp(logintime, getPref("fyaccount_file_name", "fytime_5"))){
                    return getPref("fyaccount_file_name", "fyonlinetime_5");
                } else {
                    return "0";
                }
            }
        } else {
            // Reached when the username is in no slot, including when the store holds no accounts
            // at all.
            SdkUtils.logSdk("---noaccount_logintime------->");
            return "0";
        }
    }

    /**
     * Returns null rather than an empty list when slot 1 is empty, so callers must check for null.
     * Otherwise it builds one map per occupied slot and stops at the first empty account key. The
     * chain of checks on slots 2, 3, 4 and 5 decides how many maps are added. Each map carries
     * account, decoded password, uid and time, but not the online time.
     */
    public List<HashMap<String, String>> getAccountList() {
        List<HashMap<String, String>> list = new ArrayList<>();
        if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_1"))) {
            return null;
        }
        // Slot 2 empty means only slot 1 is returned. Example: slots 1 to 3 filled and slot 4
        // empty would instead stop at the slot-4 check with three maps, newest first.
        if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_2"))) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("account", getPref("fyaccount_file_name", "fyaccount_1"));
            map1.put("password", readPassword("fypassword_1"));
            map1.put("uid", getPref("fyaccount_file_name", "fyuid_1"));
            map1.put("time", getPref("fyaccount_file_name", "fytime_1"));
            list.add(map1);
            return list;
        }

        if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_3"))) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("account", getPref("fyaccount_file_name", "fyaccount_1"));
            map1.put("password", readPassword("fypassword_1"));
            map1.put("uid", getPref("fyaccount_file_name", "fyuid_1"));
            map1.put("time", getPref("fyaccount_file_name", "fytime_1"));
            list.add(map1);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("account", getPref("fyaccount_file_name", "fyaccount_2"));
            map2.put("password", readPassword("fypassword_2"));
            map2.put("uid", getPref("fyaccount_file_name", "fyuid_2"));
            map2.put("time", getPref("fyaccount_file_name", "fytime_2"));
            list.add(map2);
            return list;
        }

        if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_4"))) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("account", getPref("fyaccount_file_name", "fyaccount_1"));
            map1.put("password", readPassword("fypassword_1"));
            map1.put("uid", getPref("fyaccount_file_name", "fyuid_1"));
            map1.put("time", getPref("fyaccount_file_name", "fytime_1"));
            list.add(map1);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("account", getPref("fyaccount_file_name", "fyaccount_2"));
            map2.put("password", readPassword("fypassword_2"));
            map2.put("uid", getPref("fyaccount_file_name", "fyuid_2"));
            map2.put("time", getPref("fyaccount_file_name", "fytime_2"));
            list.add(map2);
            HashMap<String, String> map3 = new HashMap<>();
            map3.put("account", getPref("fyaccount_file_name", "fyaccount_3"));
            map3.put("password", readPassword("fypassword_3"));
            map3.put("uid", getPref("fyaccount_file_name", "fyuid_3"));
            map3.put("time", getPref("fyaccount_file_name", "fytime_3"));
            list.add(map3);
            return list;
        }

        // Slot 5 empty gives four entries. Passing this check means all five slots hold an
        // account.
        if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_5"))) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("account", getPref("fyaccount_file_name", "fyaccount_1"));
            map1.put("password", readPassword("fypassword_1"));
            map1.put("uid", getPref("fyaccount_file_name", "fyuid_1"));
            map1.put("time", getPref("fyaccount_file_name", "fytime_1"));
            list.add(map1);

            HashMap<String, String> map2 = new HashMap<>();
            map2.put("account", getPref("fyaccount_file_name", "fyaccount_2"));
            map2.put("password", readPassword("fypassword_2"));
            map2.put("uid", getPref("fyaccount_file_name", "fyuid_2"));
            map2.put("time", getPref("fyaccount_file_name", "fytime_2"));
            list.add(map2);

            HashMap<String, String> map3 = new HashMap<>();
            map3.put("account", getPref("fyaccount_file_name", "fyaccount_3"));
            map3.put("password", readPassword("fypassword_3"));
            map3.put("uid", getPref("fyaccount_file_name", "fyuid_3"));
            map3.put("time", getPref("fyaccount_file_name", "fytime_3"));
            list.add(map3);

            HashMap<String, String> map4 = new HashMap<>();
            map4.put("account", getPref("fyaccount_file_name", "fyaccount_4"));
            map4.put("password", readPassword("fypassword_4"));
            map4.put("uid", getPref("fyaccount_file_name", "fyuid_4"));
            map4.put("time", getPref("fyaccount_file_name", "fytime_4"));
            list.add(map4);
            return list;
        }

        // The largest possible list, because no save path writes beyond slot 5.
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("account", getPref("fyaccount_file_name", "fyaccount_1"));
        map1.put("password", readPassword("fypassword_1"));
        map1.put("uid", getPref("fyaccount_file_name", "fyuid_1"));
        map1.put("time", getPref("fyaccount_file_name", "fytime_1"));
        list.add(map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("account", getPref("fyaccount_file_name", "fyaccount_2"));
        map2.put("password", readPassword("fypassword_2"));
        map2.put("uid", getPref("fyaccount_file_name", "fyuid_2"));
        map2.put("time", getPref("fyaccount_file_name", "fytime_2"));
        list.add(map2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("account", getPref("fyaccount_file_name", "fyaccount_3"));
        map3.put("password", readPassword("fypassword_3"));
        map3.put("uid", getPref("fyaccount_file_name", "fyuid_3"));
        map3.put("time", getPref("fyaccount_file_name", "fytime_3"));
        list.add(map3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("account", getPref("fyaccount_file_name", "fyaccount_4"));
        map4.put("password", readPassword("fypassword_4"));
        map4.put("uid", getPref("fyaccount_file_name", "fyuid_4"));
        map4.put("time", getPref("fyaccount_file_name", "fytime_4"));
        list.add(map4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("account", getPref("fyaccount_file_name", "fyaccount_5"));
        map5.put("password", readPassword("fypassword_5"));
        map5.put("uid", getPref("fyaccount_file_name", "fyuid_5"));
        map5.put("time", getPref("fyaccount_file_name", "fytime_5"));
        list.add(map5);

        return list;
    }

    /**
     * Writes one string and calls apply, which updates the in-memory preferences at once and saves
     * to disk in the background. The slot-shifting steps depend on the next getPref seeing the
     * value just written. Any exception is caught and dropped, so the caller gets no sign that a
     * write did not happen.
     */
    public void putPref(String file, String key, String value) {
        try {
            SharedPreferences.Editor preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
            preferences.putString(key, value);
            preferences.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Writes straight into slot 1 without searching the other slots. It replaces whatever account
     * was there, even a different one, and does not shift the others down as saveAccount does.
     */
    void saveCurrentAccount(String username, String password, String uid, String logintime, String onlinetime) {
        saveAccount1(username, password, uid, logintime, onlinetime);
    }

    /**
     * Returns "" for a missing key, never null. That is why TextUtils.isEmpty marks a free slot,
     * and why the username.equals checks simply fail to match on absent slots.
     */
    public String getPref(String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * If username already sits in a slot, the matching saveAccountN moves it to slot 1 and
     * returns. Otherwise the nested branches below push each occupied slot down by one, deepest
     * first, and put the new login in slot 1. When all five slots are taken, slot 4 overwrites
     * slot 5 and the oldest record is lost.
     */
    void saveAccount(String username, String password, String uid, String logintime, String onlinetime) {
        if (username.equals(getPref("fyaccount_file_name", "fyaccount_1"))) {
            saveAccount1(username, password, uid, logintime, onlinetime);
            return;
        }
        if (username.equals(getPref("fyaccount_file_name", "fyaccount_2"))) {
            saveAccount2(username, password, uid, logintime, onlinetime);
            return;
        }
        if (username.equals(getPref("fyaccount_file_name", "fyaccount_3"))) {
            saveAccount3(username, password, uid, logintime, onlinetime);
            return;
        }
        if (username.equals(getPref("fyaccount_file_name", "fyaccount_4"))) {
            saveAccount4(username, password, uid, logintime, onlinetime);
            return;
        }
        if (username.equals(getPref("fyaccount_file_name", "fyaccount_5"))) {
            saveAccount5(username, password, uid, logintime, onlinetime);
            return;
        }

        // 新账号：已有记录依次后移一位，新账号写入第1位
        String base64Pass = Base64Codec.encode(password.getBytes());
        // Empty store: only slot 1's account and password are written here. Its uid and times come
        // from the shared writes after the branches.
        if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_1"))) {
            putPref("fyaccount_file_name", "fyaccount_1", username);
            putPref("fyaccount_file_name", "fypassword_1", base64Pass);
        } else {
            // Each nested level handles one more occupied slot. On every path, a slot's account
            // key is copied inside the deeper branch and its other four fields right after that
            // branch ends. This way slot k is fully copied before slot k-1 is overwritten.
            if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_2"))) {
                putPref("fyaccount_file_name", "fyaccount_2"
                        , getPref("fyaccount_file_name", "fyaccount_1"));
            } else {
                if (TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_3"))) {
                    putPref("fyaccount_file_name", "fyaccount_3",
                            getPref("fyaccount_file_name", "fyaccount_2"));
                } else {
                    // Slot 5 is written only when slot 4 is occupied, and doing so replaces the
                    // old slot-5 record, which keeps the list at five. Example: [A, B, C, D, E]
                    // plus a new F becomes [F, A, B, C, D].
                    if (!TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_4"))) {
                        putPref("fyaccount_file_name", "fyaccount_5",
                                getPref("fyaccount_file_name", "fyaccount_4"));
                        putPref("fyaccount_file_name", "fypassword_5",
                                getPref("fyaccount_file_name", "fypassword_4"));
                        putPref("fyaccount_file_name", "fyuid_5",
                                getPref("fyaccount_file_name", "fyuid_4"));
                        putPref("fyaccount_file_name", "fytime_5",
                                getPref("fyaccount_file_name", "fytime_4"));
                        putPref("fyaccount_file_name", "fyonlinetime_5",
                                getPref("fyaccount_file_name", "fyonlinetime_4"));
                    }
                    // Runs whenever slots 1 to 3 are full. It moves slot 3 into slot 4 before slot
                    // 3 itself is overwritten from slot 2.
                    putPref("fyaccount_file_name", "fyaccount_4",
                            getPref("fyaccount_file_name", "fyaccount_3"));
                    putPref("fyaccount_file_name", "fypassword_4",
                            getPref("fyaccount_file_name", "fypassword_3"));
                    putPref("fyaccount_file_name", "fyuid_4",
                            getPref("fyaccount_file_name", "fyuid_3"));
                    putPref("fyaccount_file_name", "fytime_4",
                            getPref("fyaccount_file_name", "fytime_3"));
                    putPref("fyaccount_file_name", "fyonlinetime_4",
                            getPref("fyaccount_file_name", "fyonlinetime_3"));
                    putPref("fyaccount_file_name", "fyaccount_3",
                            getPref("fyaccount_file_name", "fyaccount_2"));
                }
                // Completes slot 3 from slot 2 for every path where slots 1 and 2 were occupied,
                // and then copies slot 1's account into slot 2.
                putPref("fyaccount_file_name", "fypassword_3",
                        getPref("fyaccount_file_name", "fypassword_2"));
                putPref("fyaccount_file_name", "fyuid_3",
                        getPref("fyaccount_file_name", "fyuid_2"));
                putPref("fyaccount_file_name", "fytime_3",
                        getPref("fyaccount_file_name", "fytime_2"));
                putPref("fyaccount_file_name", "fyonlinetime_3",
                        getPref("fyaccount_file_name", "fyonlinetime_2"));
                putPref("fyaccount_file_name", "fyaccount_2",
                        getPref("fyaccount_file_name", "fyaccount_1"));
            }
            // Completes slot 2 from slot 1, then writes the new account and encoded password into
            // slot 1. This runs on every path where slot 1 was already occupied.
            putPref("fyaccount_file_name", "fypassword_2",
                    getPref("fyaccount_file_name", "fypassword_1"));
            putPref("fyaccount_file_name", "fyuid_2",
                    getPref("fyaccount_file_name", "fyuid_1"));
            putPref("fyaccount_file_name", "fytime_2",
                    getPref("fyaccount_file_name", "fytime_1"));
            putPref("fyaccount_file_name", "fyonlinetime_2",
                    getPref("fyaccount_file_name", "fyonlinetime_1"));
            putPref("fyaccount_file_name", "fyaccount_1", username);
            putPref("fyaccount_file_name", "fypassword_1", base64Pass);
        }
        // Shared by every new-account path, including the empty store, so slot 1 ends with this
        // login's uid, login time and online time.
        putPref("fyaccount_file_name", "fyuid_1", uid);
        putPref("fyaccount_file_name", "fytime_1", logintime);
        putPref("fyaccount_file_name", "fyonlinetime_1", onlinetime);
    }

    /**
     * Every save path fills slot 1 first, so a non-empty slot 1 means at least one account is
     * remembered.
     */
    public boolean hasAccount(){
        return !TextUtils.isEmpty(getPref("fyaccount_file_name", "fyaccount_1"));
    }
}
