/*
 * Drives the login page's account dropdown. Each row binds an account name and a delete button
 * that calls deleteAccount for the row's current position. Deleting an account shifts the later
 * AccountStore preference slots up by one and rewrites the AccountCache file from the store's
 * remaining list. It then removes the same index from the adapter list and from the parallel
 * AccountManager lists, so all of these must keep the same order. It also clears the username box
 * if it held that account, and it closes the popup once the list is empty.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrato.utils.AccountCache;
import com.valrato.utils.AccountManager;
import com.valrato.utils.AccountStore;

import app.config.SdkGlobals;

import java.util.HashMap;
import java.util.List;

/**
 * 登录页账号下拉列表：每行一个已保存账号，点删除键从两个账号缓存中删掉该账号
 */
public class ItemCountAdapter extends BaseAdapter {
    private static final String FILE = "fyaccount_file_name";
    /**
     * Each key gets a slot number from 1 to 5 appended, as in "fyaccount_2".
     */
    private static final String[] SLOT_KEYS = {"fyaccount_", "fypassword_", "fyuid_", "fytime_", "fyonlinetime_"};

    private Context context;
    private List<String> accounts;
    private EditText editUsername;
    private PopupWindow popupWindow;
    private AccountStore accountStore;
    private AccountCache accountCache;

    public ItemCountAdapter(Context context, List<String> accounts, EditText editUsername, PopupWindow popupWindow,
                            AccountStore accountStore, AccountCache accountCache) {
        this.context = context;
        this.accounts = accounts;
        this.editUsername = editUsername;
        this.popupWindow = popupWindow;
        this.accountStore = accountStore;
        this.accountCache = accountCache;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_popwindow_item", "layout"), parent, false);
        }
        TextView tvAccount = convertView.findViewById(SdkGlobals.getResId(context, "valrato_tv_popaccount", "id"));
        View ivDelete = convertView.findViewById(SdkGlobals.getResId(context, "valrato_iv_popdelete", "id"));
        tvAccount.setText(accounts.get(position));
        // The listener is replaced each time a row is bound, so a recycled row deletes the
        // position it now shows rather than the position it showed before.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccount(position);
            }
        });
        return convertView;
    }

    private void deleteAccount(int position) {
        String account = accounts.get(position);
        // AccountStore keeps the accounts in slots 1..5 in list order: the later slots move up one.
        for (int i = position + 1; i <= 5; i++) {
            for (String key : SLOT_KEYS) {
                // For example, deleting position 1, which is slot 2, copies slot 3 into 2, 4 into
                // 3 and 5 into 4. Slot 5 is then set to "" for every key.
                accountStore.putPref(FILE, key + i, i < 5 ? accountStore.getPref(FILE, key + (i + 1)) : "");
            }
        }
        // The file cache gets the remaining list; saveData skips an empty one, so "#" clears it.
        StringBuilder data = new StringBuilder();
        List<HashMap<String, String>> list = accountStore.getAccountList();
        if (list != null) {
            for (HashMap<String, String> map : list) {
                // Entries are written as account:password:uid:time with a closing '#'. For
                // example, two accounts give "a:p:1:t#b:q:2:u#". A missing map value is appended
                // as the text "null".
                data.append(map.get("account")).append(":").append(map.get("password")).append(":")
                        .append(map.get("uid")).append(":").append(map.get("time")).append("#");
            }
        }
        accountCache.saveData("", "", "", "", data.length() > 0 ? data.toString() : "#");

        // This removes the entry from the same List object that was passed to the constructor, so
        // the caller sees the change.
        accounts.remove(position);
        // Each AccountManager list is checked on its own, because it may be shorter than accounts;
        // a list too short for the index is left unchanged.
        if (position < AccountManager.passwords.size()) AccountManager.passwords.remove(position);
        if (position < AccountManager.uids.size()) AccountManager.uids.remove(position);
        if (position < AccountManager.times.size()) AccountManager.times.remove(position);
        if (editUsername != null && TextUtils.equals(editUsername.getText(), account)) {
            editUsername.setText("");
        }
        if (accounts.isEmpty() && popupWindow != null) {
            popupWindow.dismiss();
        }
        // Without this call the ListView would keep drawing the removed row and the old count.
        notifyDataSetChanged();
    }
}
