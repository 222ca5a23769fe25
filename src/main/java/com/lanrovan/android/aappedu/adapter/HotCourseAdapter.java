/*
 * Binds hot-course records into RecyclerView rows that show a rounded cover image, a title, a
 * description and a set of buttons chosen by enrollment state and product type. setItems swaps in
 * a new list and rebinds every row. Tapping either button is checked against the login state at
 * tap time. A logged-in user opens the course URL through WechatLogin with the hosting activity,
 * and anyone else is routed to the login screen through NeutronBridge.
 */
package com.lanrovan.android.aappedu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.model.HotCourseInfo;
import com.lanrovan.android.aappedu.support.DensityUtils;
import com.lanrovan.android.aappedu.support.WechatLogin;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public class HotCourseAdapter extends RecyclerView.Adapter<HotCourseAdapter.HotCourseViewHolder> {
    /**
     * Kept for string resources and as the host passed to WechatLogin and NeutronBridge.
     */
    private Activity activity;
    private List<HotCourseInfo> items;

    public HotCourseAdapter(Activity activity) {
        this.activity = activity;
        // Starts empty, so the list shows no rows until setItems supplies data.
        items = new ArrayList<>();
    }

    public void setItems(List<HotCourseInfo> items) {
        if (items == null) {
            return;
        }
        // The caller's list is kept by reference, not copied, so later changes to it reach the
        // screen only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public HotCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_hot_course, parent, false);
        return new HotCourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HotCourseViewHolder holder, int position) {
        HotCourseInfo info = items.get(position);
        // equalsIgnoreCase returns false for a null product type, so a record with no type is
        // treated as not freshman.
        boolean isFreshman = "freshman".equalsIgnoreCase(info.getProductType());
        holder.titleView.setText(info.getName());
        holder.subtitleView.setText(info.getDescription());

        // There are three layouts. Enrolled: the price is hidden but keeps its space, sign-up
        // shows the study label, and discount is removed. Not enrolled and freshman: price and
        // sign-up are hidden, and discount shows the price. Not enrolled otherwise: price and
        // sign-up show, and discount is hidden.
        if (info.isEnrollStatus()) {
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.signUpButton.setVisibility(View.VISIBLE);
            holder.signUpButton.setText("去学习");
            holder.discountButton.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(isFreshman ? View.INVISIBLE : View.VISIBLE);
            holder.signUpButton.setVisibility(isFreshman ? View.INVISIBLE : View.VISIBLE);
            holder.discountButton.setVisibility(isFreshman ? View.VISIBLE : View.INVISIBLE);
            // String.valueOf renders the price the way Java prints it, and that text is the
            // argument to the amount-prefix format resource.
            holder.priceView.setText(activity.getResources().getString(R.string.wac_edu_amount_prefix, String.valueOf(info.getPrice())));
            holder.signUpButton.setText("报名");
            holder.discountButton.setText(activity.getResources().getString(R.string.wac_edu_amount_prefix, String.valueOf(info.getPrice())));
        }

        // With a null or empty image URL no load starts, and a recycled row's old cover is cleared.
        if (info.getImage() != null && !info.getImage().isEmpty()) {
            // Loading with the application context ties the request to the app's lifecycle rather
            // than the activity's. The 8dp corner radius is converted to pixels with the image
            // view's context.
            Glide.with(AppContextProvider.getInstance().getContext())
                    .load(info.getImage())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(holder.coverImage.getContext(), 8f))))
                    .into(holder.coverImage);
        } else {
            Glide.with(AppContextProvider.getInstance().getContext()).clear(holder.coverImage);
        }

        // A new listener is built on each bind so that a recycled holder acts on its current item.
        // Both buttons share the same click path.
        View.OnClickListener listener = v -> onCourseClick(info, v);
        holder.signUpButton.setOnClickListener(listener);
        holder.discountButton.setOnClickListener(listener);
    }

    private void onCourseClick(HotCourseInfo info, View v) {
        // Login is checked at click time, so a login that happens after binding takes effect
        // without a rebind.
        if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            WechatLogin.loginWithWechat(activity, info.getUrl());
        } else {
            // Both callbacks are empty, so nothing further happens here when the login route
            // finishes or fails.
            NeutronBridge.with(activity).route("nt://sdk-user/login", activity, new INeutronCallBack() {
                @Override
                public void onError(NeutronError neutronError) {
                }

                @Override
                public void onDone(String result) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class HotCourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView subtitleView;
        private TextView priceView;
        private Button signUpButton;
        private Button discountButton;

        public HotCourseViewHolder(View itemView) {
            super(itemView);
            // Explicit casts throw ClassCastException if the layout puts a different view type
            // under one of these ids.
            coverImage = (ImageView) itemView.findViewById(R.id.iv_hot_course_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_hot_course_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_hot_course_sub_title);
            discountButton = (Button) itemView.findViewById(R.id.btn_hot_course_discount);
            priceView = (TextView) itemView.findViewById(R.id.tv_hot_course_price);
            signUpButton = (Button) itemView.findViewById(R.id.btn_hot_course_sign_up);
        }
    }
}
