// Placeholder until issue 8 brings the real SocialListAdapter into the build: delete this file then.
package com.example.hhskj.hhs.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

public class SocialListAdapter extends ArrayAdapter<Object> {
    public SocialListAdapter(List linkmen, Activity activity) {
        super(activity, android.R.layout.simple_list_item_1, linkmen);
    }
}
