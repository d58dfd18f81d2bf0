package com.alrarix.Udiya_Matrimony.HelpClassAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per profile: its name, then its age, caste and location. The adapter shows its own copies
 * of the lists, so later changes to the caller's lists leave the rows on screen as they were.
 */
public class QuickSearchAdpter1 extends ArrayAdapter<String> {

    private final ArrayList<String> age, caste, location;

    public QuickSearchAdpter1(Context context, ArrayList<String> proid, ArrayList<String> sex, ArrayList<String> name,
                              ArrayList<String> photo, ArrayList<String> age, ArrayList<String> caste,
                              ArrayList<String> location, ArrayList<String> photo1, ArrayList<String> photo2,
                              ArrayList<String> mobile, ArrayList<String> address) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>(name));
        this.age = new ArrayList<>(age);
        this.caste = new ArrayList<>(caste);
        this.location = new ArrayList<>(location);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        TextView details = row.findViewById(android.R.id.text2);
        details.setText(age.get(position) + " yrs, " + caste.get(position) + ", " + location.get(position));
        return row;
    }
}
