package com.rallerel.softboxiptv;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

/**
 * Category list of strings; each row shows its name in R.id.cat_name, which the live screens read
 * back to find the category.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

    public CustomArrayAdapter(Context context, Vector<String> categories) {
        super(context, R.layout.category_item, R.id.cat_name, categories);
    }
}
