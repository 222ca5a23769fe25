/*
 * Shows the home screen: one recommended course preview with a sign-up button, and a non-scrolling
 * list of popular courses. onCreateView inflates the layout, sizes the status-bar spacer, and
 * wires the views and event subscriptions. onViewCreated then starts both requests through
 * loadData. Each request runs on an IO thread and delivers its Result on the main thread to a bind
 * method, which fills views only when the code is 0. Login and refresh events from RxBus rerun
 * loadData, and the stored preview feeds the sign-up click.
 */
package com.lanrovan.android.aappedu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.adapter.HotCourseAdapter;
import com.lanrovan.android.aappedu.model.HotCourseInfo;
import com.lanrovan.android.aappedu.model.PreviewCourseInfo;
import com.lanrovan.android.aappedu.model.Result;
import com.lanrovan.android.aappedu.network.ApiClient;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.aappedu.net.converter.ListResponseConverter;
import com.lanrovan.android.aappedu.net.converter.SingleResponseConverter;
import com.lanrovan.android.aappedu.rxbus.RxBus;
import com.lanrovan.android.aappedu.rxbus.events.LoginEvent;
import com.lanrovan.android.aappedu.rxbus.events.LogoutEvent;
import com.lanrovan.android.aappedu.rxbus.events.RefreshEvent;
import com.lanrovan.android.aappedu.support.DensityUtils;
import com.lanrovan.android.aappedu.support.StatusBarUtils;
import com.lanrovan.android.aappedu.support.WechatLogin;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {

    private View rootView;

    private RecyclerView hotCourseList;
    private TextView recommendNum;
    private ImageView recommendPic;
    private TextView recommendTitle;
    private TextView recommendPrev;
    private Button signUpButton;

    private RecyclerView.Adapter hotCourseAdapter;
    /**
     * Holds the last preview that bound successfully. It stays null until bindPreview succeeds,
     * and while it is null a logged-in user's sign-up click does nothing.
     */
    private PreviewCourseInfo previewCourse;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        // Views must be found before onViewCreated calls loadData, because the bind callbacks
        // write into these fields.
        initStatusBar(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void initViews(View view) {
        hotCourseList = view.findViewById(R.id.rv_home_hot_course);
        recommendNum = view.findViewById(R.id.tv_home_recommend_num);
        recommendPic = view.findViewById(R.id.iv_home_recommend_pic);
        recommendPrev = view.findViewById(R.id.tv_home_recommend_prev);
        recommendTitle = view.findViewById(R.id.tv_home_recommend_title);
        signUpButton = view.findViewById(R.id.btn_recommend_sign_up);

        hotCourseList.setHasFixedSize(true);
        // The list is sized to its items and scrolls with the page
        hotCourseList.setLayoutManager(new LinearLayoutManager(AppContextProvider.getInstance().getContext()) {
            @Override
            public boolean canScrollVertically() {
                // With vertical scrolling turned off, rows beyond the view's height cannot be
                // reached inside the list, so bindHotCourses sets the height from the item count.
                return false;
            }
        });
        // The field is typed as the base Adapter, so bindHotCourses casts it back to
        // HotCourseAdapter to call setItems.
        hotCourseAdapter = new HotCourseAdapter(getActivity());
        hotCourseList.setAdapter(hotCourseAdapter);
        signUpButton.setOnClickListener(this::onSignUpClick);

        // Both handlers are delivered on the main thread and simply rerun loadData. Stream errors
        // go to the empty handlers below and are dropped without any message to the user.
        RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoginEvent, HomeFragment::onLoginError);
        RxBus.getDefault().toObservable(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRefreshEvent, HomeFragment::onRefreshError);
    }

    private static void onLoginError(Throwable throwable) {}

    private static void onRefreshError(Throwable throwable) {}

    /**
     * For a logged-in user the click opens the preview's URL through WechatLogin, but only once a
     * preview has been bound. Otherwise it starts the login route.
     */
    private void onSignUpClick(View v) {
        if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            if (previewCourse != null) {
                WechatLogin.loginWithWechat(getActivity(), previewCourse.getUrl());
            }
        } else {
            // Both callbacks are empty, so the screen updates after login only if a LoginEvent
            // arrives and onLoginEvent reloads the data.
            NeutronBridge.with(getActivity()).route("nt://sdk-user/login", getActivity(), new INeutronCallBack() {
                @Override
                public void onDone(String result) {}

                @Override
                public void onError(NeutronError neutronError) {}
            });
        }
    }

    private void onLoginEvent(LoginEvent loginEvent) {
        loadData();
    }

    private void onRefreshEvent(RefreshEvent refreshEvent) {
        loadData();
    }

    private void initStatusBar(View rootView) {
        View statusBarFix = rootView.findViewById(R.id.home_status_bar_fix);
        // The spacer takes the full width and the status bar's height in pixels, as reported by
        // StatusBarUtils for the host activity.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
    }

    /**
     * The two requests are independent, so the preview and the popular list may arrive in either
     * order, and one failing does not stop the other. subscribeOn takes effect wherever it sits in
     * the chain, so the network work runs on an IO thread while observeOn routes results to the
     * main thread.
     */
    private void loadData() {
        ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/home/monday-course-lesson", null, new SingleResponseConverter(PreviewCourseInfo.class))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::bindPreview, HomeFragment::showPreviewError);
        ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/home/popular-courses", null, new ListResponseConverter(HotCourseInfo.class))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::bindHotCourses, HomeFragment::showHotCoursesError);
    }

    private void bindPreview(Result result) {
        // All three checks must pass. On a non-zero code or missing data the views keep what they
        // showed before, and previewCourse is not replaced.
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            PreviewCourseInfo info = (PreviewCourseInfo) result.getData();
            previewCourse = info;
            recommendNum.setText(AppContextProvider.getInstance().getContext().getString(R.string.wac_edu_home_recommend_num));
            // The preview's start-time string is inserted into the format string resource.
            recommendPrev.setText(AppContextProvider.getInstance().getContext().getResources().getString(R.string.wac_edu_home_recommend_prev_desc, info.getStartTimeStr()));
            signUpButton.setText(info.getStatusText());
            recommendTitle.setText(info.getName());
            // The image load is skipped for a null or empty URL, which leaves the previous picture
            // in place.
            if (info.getImageUrl() != null && !info.getImageUrl().isEmpty()) {
                // The corner radius is 8 dp converted to pixels for the current screen density.
                Glide.with(AppContextProvider.getInstance().getContext()).load(info.getImageUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(AppContextProvider.getInstance().getContext(), 8.0F))))
                        .into(recommendPic);
            }
        }
    }

    private static void showPreviewError(Throwable throwable) {
        // Request or conversion failures appear as a long toast carrying the throwable's message.
        Toast.makeText(AppContextProvider.getInstance().getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void bindHotCourses(Result result) {
        // A null list is skipped, but an empty list still passes, setting zero items and a height
        // of 0.
        if (result != null && result.getCode() == 0) {
            List infos = (List) result.getData();
            if (infos != null) {
                ((HotCourseAdapter) hotCourseAdapter).setItems(infos);
                ViewGroup.LayoutParams params = hotCourseList.getLayoutParams();
                // The height allows 110 dp per row: three courses give dpToPx of 330 dp, so every
                // row fits without the list scrolling.
                params.height = DensityUtils.dpToPx(AppContextProvider.getInstance().getContext(), infos.size() * 110);
                hotCourseList.setLayoutParams(params);
            }
        }
    }

    private static void showHotCoursesError(Throwable throwable) {
        Toast.makeText(AppContextProvider.getInstance().getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls pair with the two event types subscribed to in initViews and run each time
        // the view is torn down.
        RxBus.getDefault().unregister(LoginEvent.class);
        RxBus.getDefault().unregister(RefreshEvent.class);
    }
}
