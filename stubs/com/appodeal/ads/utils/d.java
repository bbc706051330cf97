// Stand-in for an Appodeal SDK internal (com.appodeal.ads.utils.d): the debug networks' list
// adapter, one text row per entry with its package and name, and its eCPM when shown.
package com.appodeal.ads.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class d extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<i> items;
    private boolean showEcpm;

    public d(Activity activity, ArrayList<i> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Toggles whether the rows show the eCPM. */
    public void a() {
        showEcpm = !showEcpm;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        i item = items.get(position);
        String text = item.packageName + " " + item.name;
        if (showEcpm) {
            text += " " + item.ecpm;
        }
        row.setText(text);
        return row;
    }
}
