/*
 * Adapter for the movie list that shows each MovieChannels name in the label view of the row
 * layout, reusing inflated rows through a holder kept in the view tag. The constructor stores the
 * caller's Vector in both data and moviesData without copying it. When the caller clears and
 * refills that Vector and calls notifyDataSetChanged, getView reads the new contents.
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

public class MoviesOneAdapter extends ArrayAdapter<MovieChannels> {
    int layoutResourceId;
    Context context;
    Vector<MovieChannels> data = new Vector<MovieChannels>();
    Vector<MovieChannels> moviesData = new Vector<MovieChannels>();
    private static final String TAG = "MoviesOneAdapter";

    public MoviesOneAdapter(Context context, int layoutResourceId, Vector<MovieChannels> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        moviesData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        channelListDialogHolder holder = null;
        View mView = convertView;
        if (mView == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            mView = inflater.inflate(layoutResourceId, parent, false);
            holder = new channelListDialogHolder();
            // The label text is the movie name, which MoviesOneActivity uses as the key into
            // MovieChannels.channelMap.
            holder.chName = mView.findViewById(R.id.label);
            mView.setTag(holder);
        } else {
            holder = (channelListDialogHolder) mView.getTag();
        }
        MovieChannels lc = moviesData.get(position);
        holder.chName.setText(lc.getName());

        return mView;


    }

    static class channelListDialogHolder {
        TextView chName;
    }
}
