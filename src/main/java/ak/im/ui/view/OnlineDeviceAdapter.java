/*
 * Lists the given devices in a ListView, one plain TextView row per entry showing the entry's
 * string form. The adapter keeps the caller's list rather than a copy, so changes to it show once
 * the list is refreshed.
 */
package ak.im.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The account's devices that are online, one name a row.
 */
public class OnlineDeviceAdapter extends BaseAdapter {
    private final Context context;
    private final List devices;

    public OnlineDeviceAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new unstyled one is
        // made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // String.valueOf turns a null entry into the text "null" instead of throwing.
        view.setText(String.valueOf(devices.get(position)));
        return view;
    }
}
