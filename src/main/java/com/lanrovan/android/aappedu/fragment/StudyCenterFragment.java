/*
 * Shows the signed-in user's course cards. A logged-out user sees a login button instead of the
 * list, and an empty view appears when no cards can be shown. onViewCreated picks the state from
 * AppContextProvider and, when logged in, calls loadCards. loadCards fetches the list on an IO
 * thread and hands it to bindCards on the main thread. Login through the button's route callback
 * or a LoginEvent switches to the list and reloads, and a LogoutEvent switches back.
 */
package com.lanrovan.android.aappedu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.adapter.StudyCenterAdapter;
import com.lanrovan.android.aappedu.model.Result;
import com.lanrovan.android.aappedu.model.StudyCenterCardInfo;
import com.lanrovan.android.aappedu.net.converter.ListResponseConverter;
import com.lanrovan.android.aappedu.network.ApiClient;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.aappedu.rxbus.RxBus;
import com.lanrovan.android.aappedu.rxbus.events.LoginEvent;
import com.lanrovan.android.aappedu.rxbus.events.LogoutEvent;
import com.lanrovan.android.aappedu.support.StatusBarUtils;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyCenterFragment extends BaseFragment {

    private View rootView;
    private RecyclerView cardList;
    private RecyclerView.Adapter cardAdapter;
    private Button loginButton;
    private LinearLayout emptyView;

    public static Fragment newInstance() {
        return new StudyCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_center, null);
        initStatusBar(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state is read fresh on every view creation, so a recreated view reflects the current
        // login state.
        boolean isLogin = AppContextProvider.getInstance().getUserInfo().isLoggedIn();
        loginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        cardList.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            emptyView.setVisibility(View.GONE);
            loadCards();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls pair with the two subscriptions made in initViews and run when the view is
        // torn down.
        RxBus.getDefault().unregister(LogoutEvent.class);
        RxBus.getDefault().unregister(LoginEvent.class);
    }

    private void initViews(View view) {
        // All setup is skipped while no Activity is held. The field is set in
        // BaseFragment.onAttach, which runs before onCreateView.
        if (activity == null) return;

        cardList = view.findViewById(R.id.rv_study_center_card_list);
        loginButton = view.findViewById(R.id.btn_login);
        emptyView = view.findViewById(R.id.ll_empty_view);

        cardList.setHasFixedSize(true);
        cardList.setLayoutManager(new LinearLayoutManager(AppContextProvider.getInstance().getContext()));
        // The adapter receives the Activity held by BaseFragment.
        cardAdapter = new StudyCenterAdapter(activity);
        cardList.setAdapter(cardAdapter);
        loginButton.setOnClickListener(this::onLoginClick);

        // Handlers run on the main thread because they change view visibility. Stream errors go to
        // the empty handlers below.
        RxBus.getDefault().toObservable(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLogoutEvent, StudyCenterFragment::onLogoutError);
        RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoginEvent, StudyCenterFragment::onLoginError);
    }

    private static void onLoginError(Throwable throwable) {}

    private static void onLogoutError(Throwable throwable) {}

    private void onLoginClick(View v) {
        // The route starts from the held activity. On success, onDone performs the same steps as
        // onLoginEvent. Routing errors are ignored and leave the login button showing.
        NeutronBridge.with(this).route("nt://sdk-user/login", activity, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                loginButton.setVisibility(View.GONE);
                cardList.setVisibility(View.VISIBLE);
                loadCards();
            }

            @Override
            public void onError(NeutronError neutronError) {}
        });
    }

    /**
     * Logout shows only the login button, as a logged-out view is created.
     */
    private void onLogoutEvent(LogoutEvent logoutEvent) {
        loginButton.setVisibility(View.VISIBLE);
        cardList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void onLoginEvent(LoginEvent loginEvent) {
        loginButton.setVisibility(View.GONE);
        cardList.setVisibility(View.VISIBLE);
        // The list was made visible just above, so bindCards only has to hide it when there is
        // nothing to show.
        loadCards();
    }

    private void initStatusBar(View view) {
        View statusBarFix = view.findViewById(R.id.study_center_status_bar_fix);
        // Uses the held activity for the height lookup.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        statusBarFix.setBackgroundColor(getResources().getColor(R.color.wac_edu_status_bar_white));
    }

    private void loadCards() {
        // The Result is delivered on the main thread, since bindCards and onCardsError both change
        // view visibility.
        ApiClient.requestWithQuery(ApiUrls.apiBaseUrl + "/learn/my-courses", null, new ListResponseConverter(StudyCenterCardInfo.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::bindCards, this::onCardsError);
    }

    private void bindCards(Result result) {
        // There are three outcomes. A non-empty list fills the adapter and hides the empty view. A
        // null or empty list, or a non-zero code, hides the list and shows the empty view.
        if (result != null && result.getCode() == 0) {
            List cards = (List) result.getData();
            if (cards != null && cards.size() > 0) {
                ((StudyCenterAdapter) cardAdapter).setItems(cards);
                emptyView.setVisibility(View.GONE);
            } else {
                cardList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            cardList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onCardsError(Throwable throwable) {
        // A request or conversion failure is shown the same way as an empty result.
        cardList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
