/*
 * Entrance screen with a back button, a third-party login routed through NeutronBridge with
 * thirdMethod=102, and a button that opens the SMS login screen. Both login paths report to the
 * callback that EduLoginRouter left in CallbackHolder: the third-party path does so here, the SMS
 * path inside LoginWithSMSActivity. Views are looked up once in onCreate before any listener is
 * attached.
 */
package com.lanrovan.android.edu.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdkeduloginregister.R;
import com.lanrovan.android.edu.login.CallbackHolder;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;

/**
 * 学生登录App内入口
 */
public class EntranceActivity extends Activity {

    private ImageView backButton;
    private Button wechatLoginButton;
    private Button mobileLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        // Must run before bindListeners, which dereferences the three view fields this fills.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here reports nothing to the held callback and leaves it in
                // CallbackHolder.
                finish();
            }
        });

        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports as the SMS login does: success goes to the callback held in
                // CallbackHolder and closes this screen, a failure is shown and the screen stays.
                NeutronBridge.with(EntranceActivity.this).route("nt://sdk-user/loginWithThirdMethod?thirdMethod=102", EntranceActivity.this, new INeutronCallBack() {
                    @Override
                    public void onDone(String result) {
                        INeutronCallBack callBack = CallbackHolder.getCallBack();
                        if (callBack != null) {
                            callBack.onDone(result);
                            // Cleared after reporting, so a later success on any login screen does
                            // not call the same caller again.
                            CallbackHolder.setCallBack(null);
                        }
                        // Runs even when no callback was held, so any success closes this screen.
                        finish();
                    }

                    @Override
                    public void onError(NeutronError neutronError) {
                        Toast.makeText(EntranceActivity.this, neutronError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        mobileLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays below the SMS screen, which reports to the same held callback
                // on success and then closes, returning here.
                startActivity(new Intent(EntranceActivity.this, LoginWithSMSActivity.class));
            }
        });
    }

    private void findViews() {
        backButton = findViewById(R.id.ib_entrance_back);
        wechatLoginButton = findViewById(R.id.btn_wechat_login);
        mobileLoginButton = findViewById(R.id.btn_mobile_login);
    }
}
