/*
 * Binds each TvSeriesChannels in the caller's Vector to a row that shows its name in R.id.label.
 * The activity uses that same text to look the series up again when a row is clicked or focused.
 * Because data is the caller's Vector, refilling it and calling notifyDataSetChanged updates the
 * list.
 */
package com.rallerel.softboxiptv;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

public class TvSeriesOneAdapter extends ArrayAdapter<TvSeriesChannels>{

    private static final String TAG = "TvSeriesOneAdapter";
    Vector<TvSeriesChannels> data = new Vector<TvSeriesChannels>();
    int layoutResourceId;
    Context context;

    public TvSeriesOneAdapter(Context context, int layoutResourceId, Vector<TvSeriesChannels> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        channelListDialogHolder holder;

        // Rows are inflated once and reused. The holder stored in the view tag saves repeating
        // findViewById on every bind.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new channelListDialogHolder();
            holder.chName = row.findViewById(R.id.label);
            row.setTag(holder);

        } else {
            holder = (channelListDialogHolder) row.getTag();
        }
        TvSeriesChannels channel = data.get(position);
        holder.chName.setText(channel.getName());

        return row;
    }

    static class channelListDialogHolder {
        TextView chName;
    }
}
