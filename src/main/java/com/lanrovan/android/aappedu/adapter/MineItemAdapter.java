/*
 * Shows a list of menu rows, each with a title and an icon, and opens a row's target URL in the
 * WebViewSdk web view when the row is tapped. The list is given at construction and has no setter.
 * It must not be null, because getItemCount calls size on it directly.
 */
package com.lanrovan.android.aappedu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.wacai.webview.WebViewSdk;
import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.model.MineItemInfo;

import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter<MineItemAdapter.MineItemViewHolder> {
    /**
     * The activity is stored as a plain Context, which is all WebViewSdk.open needs.
     */
    private Context context;
    private List<MineItemInfo> items;

    public MineItemAdapter(Activity activity, List<MineItemInfo> items) {
        this.context = activity;
        this.items = items;
    }

    @Override
    public MineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ll_mine_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MineItemViewHolder holder, int position) {
        MineItemInfo mineItemInfo = items.get(position);
        holder.titleView.setText(mineItemInfo.getTitle());
        holder.iconView.setImageDrawable(mineItemInfo.getIcon());
        // The whole row container takes the click. The listener is rebuilt per bind so that a
        // recycled row opens its current item.
        holder.container.setOnClickListener(v -> onItemClick(mineItemInfo, v));
    }

    private void onItemClick(MineItemInfo mineItemInfo, View v) {
        String targetUrl = mineItemInfo.getTargetUrl();
        // TextUtils.isEmpty covers both null and the empty string, so a row without a URL ignores
        // taps.
        if (!TextUtils.isEmpty(targetUrl)) {
            WebViewSdk.open(context, targetUrl);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MineItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        ImageView iconView;

        public MineItemViewHolder(View itemView) {
            super(itemView);
            // findViewById infers each view type from the field, so a mismatched id type fails at
            // runtime.
            container = itemView.findViewById(R.id.ll_mine_item);
            titleView = itemView.findViewById(R.id.tv_item_title);
            iconView = itemView.findViewById(R.id.iv_item_icon);
        }
    }
}
