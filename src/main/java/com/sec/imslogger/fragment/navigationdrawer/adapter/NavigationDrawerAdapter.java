package com.sec.imslogger.fragment.navigationdrawer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.imslogger.R;
import com.sec.imslogger.fragment.navigationdrawer.NavDrawerItem;
import com.sec.imslogger.fragment.navigationdrawer.NavigatorItem;
import com.sec.imslogger.fragment.navigationdrawer.NavigatorItems;
import com.sec.imslogger.util.ImsLog;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder>
{
    /**
     * Tag suffix is appended to every log line from this adapter.
     */
    private static final String TAG = NavigationDrawerAdapter.class.getSimpleName() + "_rapis";
    private LayoutInflater inflater;
    private Context mContext;
    private NavigatorItems mNavItems;
    /**
     * Placeholder until the constructor replaces it. The list passed in must support remove() for
     * delete() to work.
     */
    List<NavDrawerItem> data = Collections.emptyList();

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data)
    {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

        mNavItems = new NavigatorItems();
    }

    /**
     * Removes before notifying, so getItemCount() already reports the smaller size when
     * RecyclerView re-queries.
     */
    public void delete(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setSelectedItem(int position) {
        mNavItems.setSelectedItem(position);
        invalidateNavItems();
    }

    /**
     * Paints every registered selector gray, then rebinds the rows so that only the row at the
     * selected adapter position is painted dark. The selected index is a data position, not an
     * index into the widget list, so recycled or not yet created holders cannot be hit.
     */
    public void invalidateNavItems()
    {
        ImsLog.logD(TAG, "invalidateNavItems() with size:" + mNavItems.getNavItemList().size());
        for (NavigatorItem item : mNavItems.getNavItemList()) {
            item.getSelectorView().setBackgroundColor(mContext.getResources().getColor(R.color.colorPinkGray1));
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout params resolve.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        holder.selector.setBackgroundColor(mContext.getResources().getColor(position == mNavItems.getSelectedItem() ? R.color.colorPrimaryDark : R.color.colorPinkGray1));
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    /**
     * Inner rather than static so the constructor can reach mNavItems. Each new holder registers
     * its widgets once. Recycled holders are not re-registered, so the widget count follows
     * holders created, not data items; the highlight is therefore set in onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        TextView selector;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            selector = (TextView) itemView.findViewById(R.id.selector);
            mNavItems.addItemWidget(selector, title);
        }
    }
}
