/*
 * Renders study-center cards that show a product name and a study button. Tapping the button sends
 * the card's URL to WechatLogin with the hosting activity. setItems replaces the list by reference
 * and ignores null, which keeps the previous cards. Unlike the hot-course rows, no login check
 * comes before opening the URL.
 */
package com.lanrovan.android.aappedu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.model.StudyCenterCardInfo;
import com.lanrovan.android.aappedu.support.WechatLogin;

import java.util.ArrayList;
import java.util.List;

public class StudyCenterAdapter extends RecyclerView.Adapter<StudyCenterAdapter.StudyCenterViewHolder> {
    private Activity activity;
    /**
     * Initialised to an empty list so that counting and binding work before the first setItems
     * call.
     */
    private List<StudyCenterCardInfo> items = new ArrayList<>();

    public StudyCenterAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<StudyCenterCardInfo> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public StudyCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_study_center_card, parent, false);
        return new StudyCenterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StudyCenterViewHolder holder, int position) {
        StudyCenterCardInfo info = items.get(position);
        holder.titleView.setText(info.getProductName());
        // Only the study button reacts to taps, not the whole card. The lambda captures this
        // position's item on each bind.
        holder.studyButton.setOnClickListener((v) -> onCardClick(info, v));
    }

    private void onCardClick(StudyCenterCardInfo info, View v) {
        String url = info.getUrl();
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            WechatLogin.loginWithWechat(activity, url);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class StudyCenterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout studyButton;

        public StudyCenterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.lesson_title);
            studyButton = itemView.findViewById(R.id.ll_go_to_study);
        }
    }
}
