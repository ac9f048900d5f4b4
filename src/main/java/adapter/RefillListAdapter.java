/*
 * List adapter for the refill history: one row per RefillItem, showing the credits added with how
 * they were paid for, and the date below.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.RefillItem;

public class RefillListAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    public RefillListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        // The row id is the RefillItem's own id, so every element must be a RefillItem or this
        // cast fails.
        return ((RefillItem) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a new platform two-line row is inflated only when
        // convertView is null.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The top line joins credits and payment type: credits 50 with type X reads "+50 (X)"; the
        // bottom line is the date string unchanged.
        RefillItem item = (RefillItem) items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText("+" + item.getCredits() + " (" + item.getPaymentType() + ")");
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getDate());
        return row;
    }
}
