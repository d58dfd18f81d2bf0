/*
 * Shows each string of the given list as one text row, using Android's built-in single-line list
 * item layout.
 */
package com.alrarix.Udiya_Matrimony.HelpClassAdpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** One row per string. */
public class ComonAdpter extends ArrayAdapter<String> {

    public ComonAdpter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
