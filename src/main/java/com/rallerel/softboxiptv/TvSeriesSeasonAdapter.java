/*
 * Shows each string of seriesFileList as one grid cell in R.id.episode_tv, so the cell count
 * equals the list size.
 */
package com.rallerel.softboxiptv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

public class TvSeriesSeasonAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so each new adapter overwrites the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    Vector<String> seriesFileList;

    public TvSeriesSeasonAdapter(Context context, Vector<String> seriesFileList) {
        this.seriesFileList = seriesFileList;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return seriesFileList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the string at that position. The item id is
     * the position as well.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView os_text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the recycled convertView is never used.
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.episodes_grid_items, null);
        holder.os_text = rowView.findViewById(R.id.episode_tv);
        holder.os_text.setText(seriesFileList.get(position));

        return rowView;
    }
}
