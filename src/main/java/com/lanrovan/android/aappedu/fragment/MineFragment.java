/*
 * Shows the user's profile screen: either a login button or the nickname and avatar, followed by a
 * fixed menu list and a settings entry. Login state is read from AppContextProvider each time
 * updateLoginState runs. When logged in, loadWechatUserInfo fetches the profile on an IO thread,
 * and bindUserInfo fills the nickname and avatar on the main thread. Login reaches the screen
 * either through the login route's onDone callback or through a LoginEvent on RxBus. A LogoutEvent
 * swaps back to the login button.
 */
package com.lanrovan.android.aappedu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.activity.SettingActivity;
import com.lanrovan.android.aappedu.adapter.MineItemAdapter;
import com.lanrovan.android.aappedu.model.MineItemInfo;
import com.lanrovan.android.aappedu.model.Result;
import com.lanrovan.android.aappedu.model.WechatUserInfo;
import com.lanrovan.android.aappedu.net.converter.SingleResponseConverter;
import com.lanrovan.android.aappedu.network.ApiClient;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.aappedu.rxbus.RxBus;
import com.lanrovan.android.aappedu.rxbus.events.LoginEvent;
import com.lanrovan.android.aappedu.rxbus.events.LogoutEvent;
import com.lanrovan.android.aappedu.support.StatusBarUtils;
import com.lanrovan.android.aappedu.widget.MineSingleItem;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ImageView avatar;
    private TextView nickname;
    private RelativeLayout userInfoLayout;
    private Button loginButton;
    private RecyclerView itemList;
    private MineSingleItem settingItem;

    /**
     * Built in initItemList with the fixed list from buildMenuItems.
     */
    private RecyclerView.Adapter itemAdapter;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        initStatusBar(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The profile is requested only for a logged-in user. Otherwise the header stays as
        // updateLoginState left it, with the login button showing.
        if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            loadWechatUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls pair with the LoginEvent and LogoutEvent subscriptions made in initViews.
        RxBus.getDefault().unregister(LoginEvent.class);
        RxBus.getDefault().unregister(LogoutEvent.class);
    }

    private void initViews(View view) {
        initStatusBar(view);

        userInfoLayout = view.findViewById(R.id.rl_mine_user_info);
        avatar = view.findViewById(R.id.mine_user_avatar);
        nickname = view.findViewById(R.id.mine_user_nickname);
        loginButton = view.findViewById(R.id.btn_mine_login);
        loginButton.setOnClickListener(this);
        // Visibility is set from the current login state before any profile request, so the
        // correct half of the header shows while data loads.
        updateLoginState();

        initItemList(view);

        settingItem = view.findViewById(R.id.item_mine_setting);
        // The fragment handles clicks for both the login button and the settings entry, choosing
        // by view id in onClick.
        settingItem.setOnClickListener(this);

        // Handlers run on the main thread because they change view visibility. Errors from either
        // stream go to empty handlers.
        RxBus.getDefault().toObservable(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLogoutEvent, MineFragment::onLogoutError);
        RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoginEvent, MineFragment::onLoginError);
    }

    private static void onLoginError(Throwable throwable) {}

    private static void onLogoutError(Throwable throwable) {}

    /**
     * Only visibility changes here. The nickname and avatar keep their last values until
     * bindUserInfo runs again after a later login.
     */
    private void onLogoutEvent(LogoutEvent logoutEvent) {
        loginButton.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.GONE);
    }

    private void onLoginEvent(LoginEvent loginEvent) {
        // Visibility is updated first and a fresh profile request follows, so the user info area
        // is showing before its data arrives.
        updateLoginState();
        loadWechatUserInfo();
    }

    private void updateLoginState() {
        // Exactly one of the user info layout and the login button is visible, decided by this
        // single flag.
        boolean isLogin = AppContextProvider.getInstance().getUserInfo().isLoggedIn();
        userInfoLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        loginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    private void initStatusBar(View view) {
        View statusBarFix = view.findViewById(R.id.mine_status_bar_fix);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        // The spacer is painted with the white status bar color resource.
        statusBarFix.setBackgroundColor(getResources().getColor(R.color.wac_edu_status_bar_white));
    }

    private void initItemList(View view) {
        itemList = view.findViewById(R.id.rv_mine_items);
        itemList.setHasFixedSize(true);
        itemList.setLayoutManager(new LinearLayoutManager(AppContextProvider.getInstance().getContext()));
        itemAdapter = new MineItemAdapter(getActivity(), buildMenuItems());
        itemList.setAdapter(itemAdapter);
    }

    private List<MineItemInfo> buildMenuItems() {
        // Two entries, each holding a label, an icon and a link, in the order they are handed to
        // MineItemAdapter. getContext() is non-null here because this runs from onCreateView,
        // after attach.
        List<MineItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(new MineItemInfo("咨询客服", ContextCompat.getDrawable(getContext(), R.drawable.icon_mine_custom_center_item),
                "https://help.example/help/customerCenter/common/entrance?entranceId=9018"));
        itemInfos.add(new MineItemInfo("关于我们", ContextCompat.getDrawable(getContext(), R.drawable.icon_mine_about_us_item),
                "https://site.example/page/11834"));
        return itemInfos;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two handled below is ignored.
        int id = v.getId();
        if (id == R.id.btn_mine_login) {
            // On success, onDone repeats the two steps of onLoginEvent. Routing errors are
            // ignored, leaving the login button visible.
            NeutronBridge.with(this).route("nt://sdk-user/login", getActivity(), new INeutronCallBack() {
                @Override
                public void onDone(String result) {
                    updateLoginState();
                    loadWechatUserInfo();
                }

                @Override
                public void onError(NeutronError neutronError) {}
            });
        } else if (id == R.id.item_mine_setting) {
            // Opens SettingActivity from the host activity.
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    private void loadWechatUserInfo() {
        // The Result reaches bindUserInfo on the main thread. Failures go to onUserInfoError,
        // which does nothing, so the header keeps its current content.
        ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/wechat/get-userinfo", null, new SingleResponseConverter(WechatUserInfo.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::bindUserInfo, MineFragment::onUserInfoError);
    }

    private static void onUserInfoError(Throwable throwable) {}

    private void bindUserInfo(Result result) {
        // A non-zero code leaves the nickname and avatar unchanged.
        if (result != null && result.getCode() == 0) {
            WechatUserInfo userInfo = (WechatUserInfo) result.getData();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
                nickname.setText(userInfo.getNickName());
                // The avatar is loaded with a circle crop only when the URL is non-empty;
                // otherwise the previous image stays.
                if (userInfo.getHeadImgUrl() != null && !userInfo.getHeadImgUrl().isEmpty()) {
                    Glide.with(AppContextProvider.getInstance().getContext()).load(userInfo.getHeadImgUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatar);
                }
            } else {
                // A missing profile or an empty nickname falls back to a fixed placeholder
                // nickname and the bundled default avatar.
                nickname.setText("星河学员");
                avatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.default_user_avatar));
            }
        }
    }
}
