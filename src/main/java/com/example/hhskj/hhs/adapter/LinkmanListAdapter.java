/*
 * Binds a list of LinkmanBean contacts to list rows for an adapter view. getView inflates
 * item_linkman once per recycled row and caches its child views in a ViewHolder stored as the
 * view's tag. It then fills the photo, name, company, position and a similarity score, and tints
 * the position label by row index. setLinkmen only swaps the list reference, so the list view
 * redraws only after notifyDataSetChanged is called.
 */
package com.example.hhskj.hhs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.timolib.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LinkmanListAdapter extends BaseAdapter {

    private List<LinkmanBean> linkmen;
    private Activity activity;

    public LinkmanListAdapter(List<LinkmanBean> linkmen, Activity activity) {
        this.linkmen = linkmen;
        this.activity = activity;
    }

    public void setLinkmen(List<LinkmanBean> linkmen) {
        this.linkmen = linkmen;
    }

    @Override
    public int getCount() {
        return linkmen.size();
    }

    @Override
    public Object getItem(int position) {
        return linkmen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LinkmanBean item = (LinkmanBean) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the row the
            // layout params from its XML root without adding it to any parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_linkman, new LinearLayout(activity), false);
            viewHolder.photo =  convertView.findViewById(R.id.item_photo);
            viewHolder.name =  convertView.findViewById(R.id.item_name);
            viewHolder.company =  convertView.findViewById(R.id.item_company);
            viewHolder.position =  convertView.findViewById(R.id.item_prefission);
            viewHolder.grade =  convertView.findViewById(R.id.item_grade);
            viewHolder.root = convertView.findViewById(R.id.root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().loadImage(activity, item.getPicturePath(), viewHolder.photo);
        viewHolder.name.setText(item.getName());
        viewHolder.company.setText(item.getCompany());
        viewHolder.position.setText(item.getPosition());
        double similarity = item.getSimilarity();
        // The similarity fraction becomes a whole-number score by truncation, e.g. 0.876 gives 87
        // and 0.999 gives 99.
        int grade = (int) (similarity * 100);
        viewHolder.grade.setText(grade+"");

        // Label colors repeat every four rows: rows 0 and 1 get purple and rows 2 and 3 get blue,
        // e.g. row 6 is 6%4=2, blue. Every bind sets one, so a recycled row never keeps its
        // earlier color.
        if(position%4 ==0){
            viewHolder.position.setBackgroundResource(R.drawable.bg_purple);
        }else if(position%4 ==1){
            viewHolder.position.setBackgroundResource(R.drawable.bg_purple);
        }else if(position%4 ==2){
            viewHolder.position.setBackgroundResource(R.drawable.bg_blue);
        }else if(position%4 ==3){
            viewHolder.position.setBackgroundResource(R.drawable.bg_blue);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that rebinding a recycled row skips findViewById after the
     * first inflate.
     */
    public class ViewHolder {

        CircleImageView photo;
        TextView name, company, position, grade;
        LinearLayout root;
    }
}
