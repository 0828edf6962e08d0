/*
 * Lists game servers as single-text rows reading name(status), with one row highlighted as
 * selected. The selected index lives in the adapter and is applied on every getView, and both
 * setSelectedPosition and setData trigger a redraw.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cw.platform.model.Server;
import com.cw.platform.ui.TipLayout;

import java.util.List;

/**
 * 游戏服务器列表adapter
 */
public class ServerAdapter extends BaseAdapter {
    private List<Server> servers;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public ServerAdapter(Context context, List<Server> servers) {
        this.context = context;
        this.servers = servers;
    }

    public void setSelectedPosition(int selectItem) {
        selectedPosition = selectItem;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference; null or empty shows no rows.
     */
    public void setData(List<Server> servers) {
        this.servers = servers;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return servers != null && !servers.isEmpty() ? servers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getServer(position);
    }

    public Server getServer(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerViewHolder holder = null;

        if (convertView == null) {
            holder = new ServerViewHolder();
            TipLayout itemLayout = new TipLayout(context);
            holder.contentTv = itemLayout.getContentTv();
            
            convertView = itemLayout;
            convertView.setTag(holder);
        } else {
            holder = (ServerViewHolder) convertView.getTag();
        }
        
        // Both branches set the background so a recycled row that was highlighted is cleared;
        // 0xFFCECECE is an opaque light grey.
        if (position == selectedPosition) {
            holder.contentTv.setBackgroundColor(0xFFCECECE);
        } else {
            holder.contentTv.setBackgroundColor(Color.TRANSPARENT);
        }
        // Example: a server named S1 with status 1 is shown as S1(1).
        holder.contentTv.setText(getServer(position).getName()+"("+getServer(position).getStatus()+")");
        return convertView;
    }

    final class ServerViewHolder {

        TextView contentTv;
    }
}
