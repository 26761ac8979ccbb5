/*
 * Renders diagnostic entries as list rows, colouring each row by its direction and type. Rows read
 * the constructor's list directly, so they show whatever that list holds when notifyDataSetChanged
 * next triggers a redraw. Child views are found once per inflated row and cached in a ViewHolder
 * on the view's tag. Event-type entries get a centred title on a pink-grey background with no
 * timestamp. Message entries keep the common layout and get a type colour.
 */
package com.sec.imslogger.fragment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.imslogger.R;
import com.sec.imslogger.diagnostic.ImsDiagnosticItem;
import com.sec.imslogger.diagnostic.ImsDiagnosticManager;

import java.util.ArrayList;

public class DebugInfoAdapter extends BaseAdapter implements Filterable{

    private final int mLayout;
    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, so the count and the rows follow the list owner's changes.
     */
    private final ArrayList<ImsDiagnosticItem> mArrayItems;
    private final Context mContext;

    public DebugInfoAdapter(Context context, int layout, ArrayList<ImsDiagnosticItem> infoItems) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArrayItems = infoItems;
        mLayout = layout;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mArrayItems.size();
    }

    @Override
    public Object getItem(int pos) {
        // The item's data is the ImsDiagnosticItem itself; getView reads mArrayItems directly.
        return mArrayItems.get(pos).getData();
    }

    /**
     * Ids are plain positions, so they shift when entries are inserted or cleared.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // A null convertView means there is no row to recycle: inflate one and cache its children.
        // Otherwise reuse the holder from the tag, which assumes every recycled row was inflated
        // from mLayout.
        if (convertView == null) {
            holder = new ViewHolder();
            v = mLayoutInflater.inflate(mLayout, parent, false);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.direction = (TextView) v.findViewById(R.id.direction);
            holder.type = (TextView) v.findViewById(R.id.type);
            holder.timestamp = (TextView) v.findViewById(R.id.timestamp);
            holder.dataLayout = (LinearLayout) v.findViewById(R.id.data_layout);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImsDiagnosticItem item = mArrayItems.get(pos);

        // Set common layout
        holder.dataLayout.setBackgroundColor(mContext.getResources().getColor(R.color.windowBackground));
        // Rows are recycled, so gravity, background and timestamp visibility are reset on every
        // call. Without this, a row last used for an event entry would keep its centred,
        // pink-grey, timestamp-less look when it next shows a message.
        holder.dataLayout.setGravity(Gravity.LEFT);
        holder.timestamp.setVisibility(View.VISIBLE);

        holder.title.setText(item.getTitle());
        holder.timestamp.setText(item.getTimestamp());

        // Outgoing entries get a dark red direction marker and incoming entries a dark blue one.
        switch (item.getDirection()) {
            case ImsDiagnosticManager.OUTGOING:
                holder.direction.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.darkred));
                break;

            case ImsDiagnosticManager.INCOMMING:
                holder.direction.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.darkblue));
                break;
            default:
                break;
        }
        // The type sets the type marker colour and, for event types, the whole row style. NORMAL,
        // ACS_EVENT, HTTP_NORMAL and any unlisted type share the normal colour.
        switch (item.getType()) {
            case ImsDiagnosticManager.RETRY:
                holder.type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.debug_type_retry_background));
                break;
            case ImsDiagnosticManager.RETRANS:
                holder.type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.debug_type_retrans_background));
                break;
            case ImsDiagnosticManager.NORSP:
                holder.type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.debug_type_norsp_background));
                break;
            // Network and icon events replace the title set above with mTitleMsg. They are shown
            // centred on colorPinkGray1, with both markers blended into the window background and
            // the timestamp removed.
            case ImsDiagnosticManager.NWK_EVENT:
            case ImsDiagnosticManager.ICON_EVENT:
                holder.title.setText(item.mTitleMsg);
                holder.dataLayout.setBackgroundColor(mContext.getResources().getColor(
                        R.color.colorPinkGray1));
                holder.dataLayout.setGravity(Gravity.CENTER);
                holder.type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.windowBackground));
                holder.direction.setBackgroundColor(mContext.getResources().getColor(
                        R.color.windowBackground));
                holder.timestamp.setVisibility(View.GONE);
                break;
            // Stack events are styled the same way as network events, but on colorPinkGray2.
            case ImsDiagnosticManager.STACK_EVENT:
                holder.title.setText(item.mTitleMsg);
                holder.dataLayout.setBackgroundColor(mContext.getResources().getColor(
                        R.color.colorPinkGray2));
                holder.dataLayout.setGravity(Gravity.CENTER);
                holder.type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.windowBackground));
                holder.direction.setBackgroundColor(mContext.getResources().getColor(
                        R.color.windowBackground));
                holder.timestamp.setVisibility(View.GONE);
                break;

            case ImsDiagnosticManager.NORMAL:
            case ImsDiagnosticManager.ACS_EVENT:
            case ImsDiagnosticManager.HTTP_NORMAL:
            default:
                holder.type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.debug_type_normal_background));
                break;
        }

        return v;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static public class ViewHolder {
        TextView title, timestamp;
        TextView direction;
        TextView type;
        LinearLayout dataLayout;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; publishResults ignores the results it receives and
        // only refreshes the list.
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<String> FilteredArrayNames = new ArrayList<String>();

                constraint = constraint.toString().toLowerCase();
                results.count = FilteredArrayNames.size();
                results.values = FilteredArrayNames;

                return results;
            }
        };
        return filter;
    }
}
