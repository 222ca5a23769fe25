/*
 * Settings page showing the app version, links to the agreement, privacy and logout explanation
 * pages, and a logout button. initViews looks up the views, and bindListeners must run after it
 * because the listeners attach to those fields. Agreement and privacy open through Neutron routes
 * with no callback. Logout goes through the user SDK route: on success it clears the stored
 * account and closes the page, and on failure it shows a toast. The logout button is hidden when
 * no user is logged in.
 */
package com.lanrovan.android.aappedu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wacai.webview.WebViewSdk;
import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.middleware.AccountStore;
import com.lanrovan.android.aappedu.support.DeviceInfo;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * 设置页面
 */
public class SettingActivity extends Activity {

    private ImageView backArrow;
    private TextView versionText;
    private LinearLayout agreementItem;
    private LinearLayout privacyItem;
    private Button logoutButton;
    private TextView logoutExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        bindListeners();
    }

    //  将事件绑定
    private void bindListeners() {
        backArrow.setOnClickListener(this::onBackClick);
        agreementItem.setOnClickListener(this::onAgreementClick);
        privacyItem.setOnClickListener(this::onPrivacyClick);
        logoutButton.setOnClickListener(this::onLogoutClick);
        logoutExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout explanation opens as a web page through WebViewSdk, not through a
                // Neutron route.
                WebViewSdk.open(SettingActivity.this,
                    "https://user.example/reform/web/logout-explain?type=edu");
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAgreementClick(View view) {
        NeutronBridge.with(this).route("nt://a-app-edu/jump_agreement", this, null);
    }

    private void onPrivacyClick(View view) {
        NeutronBridge.with(this).route("nt://a-app-edu/jump_privacy_agreement", this, null);
    }

    private void onLogoutClick(View view) {
        NeutronBridge.with(this).route("nt://sdk-user/logout", this, new INeutronCallBack() {
            @Override
            public void onDone(String message) {
                // Clearing the saved account here matches the logout branch of the login-state
                // listener in MainApplicationLike. finish then returns to the previous screen.
                AccountStore.saveAccount("", "");
                finish();
            }

            @Override
            public void onError(NeutronError error) {
                Toast.makeText(SettingActivity.this, "登出异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initViews() {
        backArrow = findViewById(R.id.iv_setting_back_arrow);
        versionText = findViewById(R.id.tv_app_version);
        String versionString = getString(R.string.wac_edu_setting_app_version_prefix,
            DeviceInfo.getVersionName(AppContextProvider.getInstance().getContext()));
        versionText.setText(versionString);
        agreementItem = findViewById(R.id.ll_item_agreement);
        privacyItem = findViewById(R.id.ll_item_privacy_agreement);
        logoutButton = findViewById(R.id.btn_logout);

        logoutExplain = findViewById(R.id.tv_user_logout_explain);
        //  未登录时隐藏登出按钮
        if (!AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            // INVISIBLE keeps the button's space in the layout, so the page does not shift when no
            // user is logged in.
            logoutButton.setVisibility(View.INVISIBLE);
        }
    }
}
