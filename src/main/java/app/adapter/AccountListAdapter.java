/*
 * Backs a list view of saved accounts. getCount and getItem read the accounts list. getView fills
 * a new or recycled row with the account and, when the parallel times list has an entry at that
 * index, with its formatted time. Layout and view ids are looked up by name at runtime through
 * SdkGlobals.getResId.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.config.SdkGlobals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 已保存账号列表（AccountListDialog）：每行显示账号和上次登录时间
 */
public class AccountListAdapter extends BaseAdapter {
    private Context context;
    private List<String> accounts;
    /**
     * Matched to accounts by index; it may be null or shorter than accounts.
     */
    private List<String> times;

    public AccountListAdapter(Context context, List<String> accounts, List<String> times) {
        this.context = context;
        this.accounts = accounts;
        this.times = times;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_accountlist_item", "layout"), parent, false);
        }
        TextView tvAccount = convertView.findViewById(SdkGlobals.getResId(context, "valrato_tv_itemaccount", "id"));
        TextView tvTime = convertView.findViewById(SdkGlobals.getResId(context, "valrato_tv_itemtime", "id"));
        tvAccount.setText(accounts.get(position));
        // A missing or short times list gives an empty time cell instead of an
        // IndexOutOfBoundsException.
        tvTime.setText(times != null && position < times.size() ? formatTime(times.get(position)) : "");
        return convertView;
    }

    // 10位为秒级时间戳，否则按毫秒处理；不是数字时原样显示
    private static String formatTime(String time) {
        // A null time shows as "", and a value such as "2023-01-01" with non-digits is shown
        // unchanged.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) return time == null ? "" : time;
        // For example, "1700000000" has 10 digits and becomes 1700000000000 ms, while a 13-digit
        // value is used as milliseconds already.
        long millis = time.length() == 10 ? Long.parseLong(time) * 1000L : Long.parseLong(time);
        // The date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
