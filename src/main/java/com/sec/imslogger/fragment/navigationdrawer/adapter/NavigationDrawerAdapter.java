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
     * Paints every registered selector gray, then paints only the selected one dark. The selected
     * index refers to the widget list in holder-creation order, so it must be below that list's
     * size. An empty list is skipped, so calling this before any holder exists does nothing.
     */
    public void invalidateNavItems()
    {
        ImsLog.logD(TAG, "invalidateNavItems() with size:" + mNavItems.getNavItemList().size());
        for (NavigatorItem item : mNavItems.getNavItemList()) {
            item.getSelectorView().setBackgroundColor(mContext.getResources().getColor(R.color.colorPinkGray1));
        }
        if (mNavItems.getNavItemList().size() > 0) {
            mNavItems.getNavItemList().get(mNavItems.getSelectedItem()).getSelectorView().setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }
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
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    /**
     * Inner rather than static so the constructor can reach mNavItems. Each new holder registers
     * its widgets once. Recycled holders are not re-registered, so the widget count follows
     * holders created, not data items.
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
