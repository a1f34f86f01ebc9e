/*
 * Builds list rows for LiveChannels, each showing the channel number and name beside a logo loaded
 * with Picasso. getView inflates a row only when the list offers no recycled view, and caches the
 * two child views in a channelListDialogHolder stored as the view tag so reused rows skip
 * findViewById. Rows are read straight from the Vector given to the constructor, so they reflect
 * whatever it holds when the list redraws.
 */
package com.rallerel.softboxiptv;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Vector;

public class MobileChannelsOneAdapter extends ArrayAdapter<LiveChannels> {
    private static final String TAG = "MobileChannelsOneAdapter";
    Context context;
    int layoutResourceId;
    Vector<LiveChannels> data = new Vector<LiveChannels>();

    public MobileChannelsOneAdapter(Context context, int layoutResourceId, Vector<LiveChannels> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        channelListDialogHolder holder = null;
        View mView = convertView;
        if (mView == null) {
            // The context must be an Activity, since it is cast to get the inflater; any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            mView = inflater.inflate(layoutResourceId, parent, false);
            holder = new channelListDialogHolder();
            holder.chLogo = mView.findViewById(R.id.chan_logo);
            holder.chName = mView.findViewById(R.id.chan_name);
            mView.setTag(holder);
        } else {
            holder = (channelListDialogHolder) mView.getTag();
        }
        final LiveChannels lc = data.get(position);

        // Two spaces separate number and name, so channel 5 named News shows as "5  News".
        holder.chName.setText(lc.getNum()+"  "+lc.getName());
        try {
            // An empty icon URL loads the bundled placeholder directly; otherwise the placeholder
            // shows until the remote logo arrives. Exceptions from loading are printed and the row
            // keeps its text.
            if(lc.getStreamIcon().isEmpty()){
                Picasso
                        .with(context)
                        .load(R.drawable.placefinal2)
                        .into(holder.chLogo);
            }else {
                Picasso
                        .with(context)
                        .load(lc.getStreamIcon())
                        .placeholder(R.drawable.placefinal2)
                        .into(holder.chLogo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        lc.getTvArchive().equals("0");

        return mView;
    }

    static class channelListDialogHolder {
        ImageView chLogo;
        TextView chName;
    }
}
