/*
 * Shows LinkmanBean contacts as rows with a photo, a trimmed name, company and title, and a call
 * button. getView reuses recycled rows through a ViewHolder kept in the view's tag and rebinds
 * every field on each call. It attaches a fresh click listener that asks for confirmation in a
 * two-choice dialog before dialing the contact's number through the hosting activity. The activity
 * given to the constructor must be a BaseManagerActivity for the call to go through, because the
 * confirm callback casts it.
 */
package com.example.hhskj.hhs.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.timolib.dialog.ConfirmCallback;
import com.example.hhskj.hhs.timolib.ChoiceDialogHelper;
import com.example.hhskj.hhs.timolib.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SocialListAdapter extends BaseAdapter {

    private Activity activity;
    private List<LinkmanBean> linkmen;

    public SocialListAdapter(List<LinkmanBean> linkmen, Activity activity) {
        this.linkmen = linkmen;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return null != linkmen ? linkmen.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return linkmen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final LinkmanBean item = (LinkmanBean) getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            viewHolder = new ViewHolder();
            // Inflating against a throwaway LinearLayout with attachToRoot false keeps the XML
            // root's layout params without attaching the row to a parent.
            convertView = inflater.inflate(R.layout.fragment_social_list_item, new LinearLayout(activity), false);
            viewHolder.photo = convertView.findViewById(R.id.fragment_socil_img_head);
            viewHolder.name = convertView.findViewById(R.id.fragment_social_te_name);
            viewHolder.company = convertView.findViewById(R.id.fragment_social_te_company);
            viewHolder.call = convertView.findViewById(R.id.fragment_social_img_call);
            viewHolder.title = convertView.findViewById(R.id.fragment_social_te_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty photo, name, company or title gets the layout's photo or an empty text, so a
        // recycled row keeps nothing of the previous row, nor its photo still loading.
        if (!TextUtils.isEmpty(item.getPicturePath())) {
            ImageLoader.getInstance().loadImage(activity, item.getPicturePath(), viewHolder.photo);
        } else {
            Glide.clear(viewHolder.photo);
            viewHolder.photo.setImageResource(R.drawable.contact_photo);
        }
        if (null != item) {
            if (!TextUtils.isEmpty(item.getName())) {
                // Trimming drops leading and trailing whitespace, e.g. "  abc " is shown as "abc";
                // a null or empty value is written as "" so the recycled row's old text is
                // cleared.
                viewHolder.name.setText(item.getName().trim());
            } else {
                viewHolder.name.setText("");
            }
            if (!TextUtils.isEmpty(item.getCompany())) {
                viewHolder.company.setText(item.getCompany().trim());
            } else {
                viewHolder.company.setText("");
            }
            if (!TextUtils.isEmpty(item.getPosition())) {
                viewHolder.title.setText(item.getPosition().trim());
            } else {
                viewHolder.title.setText("");
            }
        }

        // The call icon is reset to the telephone drawable on every bind.
        viewHolder.call.setImageDrawable(activity.getResources().getDrawable(R.drawable.telephone));
        // A new listener replaces the old one on each bind, so a recycled row always dials the
        // contact it now shows; item is final so the anonymous class can capture it.
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A contact with no number gets no dialog, and the tap does nothing; otherwise the
                // message is the confirm_call_phone string followed by the number.
                if(null!=item&&!TextUtils.isEmpty(item.getTel())){
                    ChoiceDialogHelper.getInstance().showTwoChoiceDialog(activity, activity.getString(R.string.confirm_call_phone)+item.getTel(),new ConfirmCallback(){
                        // Confirming passes the number to the activity's callPhone; cancelling
                        // does nothing.
                        @Override
                        public void onConfirm() {
                            ((BaseManagerActivity)activity).callPhone(item.getTel());
                        }
                        @Override
                        public void onCancel() {}
                    });
                }
            }
        });

        // Title backgrounds repeat every four rows: 0 and 1 purple, 2 blue and 3 red, e.g. row 7
        // is 7%4=3, red.
        if(position%4 ==0){
            viewHolder.title.setBackgroundResource(R.drawable.bg_purple);
        }else if(position%4 ==1){
            viewHolder.title.setBackgroundResource(R.drawable.bg_purple);
        }else if(position%4 ==2){
            viewHolder.title.setBackgroundResource(R.drawable.bg_blue);
        }else if(position%4 ==3){
            viewHolder.title.setBackgroundResource(R.drawable.bg_red);
        }
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused each time the row is rebound.
     */
    public class ViewHolder {

        ImageView call;
        CircleImageView photo;
        TextView name, company, title;
    }
}
