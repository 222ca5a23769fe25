/*
 * SMS-code login screen: on creation it loads agreement names and links, it requests a code for an
 * 11-character phone number and then starts a countdown on the send view, and it logs in through
 * NeutronBridge routes once the agreement box is checked. The login button is enabled only while
 * the phone field holds 11 characters and the code field 6, tracked by two flags that each text
 * watcher sets before calling updateLoginButton. On success it reports the result to the callback
 * held in CallbackHolder, clears it and closes.
 */
package com.lanrovan.android.edu.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wacai.webview.WebViewSdk;
import com.google.gson.Gson;
import com.sdkeduloginregister.R;
import com.lanrovan.android.edu.login.CallbackHolder;
import com.lanrovan.android.edu.login.bean.Agreement;
import com.lanrovan.android.edu.login.bean.AgreementBean;
import com.lanrovan.android.edu.login.bean.LoginAgreementsResult;
import com.lanrovan.android.edu.login.exception.LoginException;
import com.lanrovan.android.edu.login.utils.AgreementUtils;
import com.lanrovan.android.edu.login.widget.CodeCountDownTimer;
import com.lanrovan.android.neutron.util.StringUtil;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;

import java.util.ArrayList;

/**
 * 登录
 * */
public class LoginWithSMSActivity extends Activity{

    private TextView sendCodeView;
    private TextView userAgreementView;
    private TextView privacyAgreementView;
    private TextView andTextView;
    private Button loginButton;
    private CheckBox agreementBox;
    private EditText phoneInput;
    private EditText codeInput;
    private ImageView backButton;
    /**
     * Both flags are recomputed on every text change and together decide whether the login button
     * is enabled.
     */
    private boolean phoneValid;
    private boolean codeValid;
    /**
     * Mirrors the agreement box and is what the login click checks; it also turns true when
     * loadAgreements checks the box, since setChecked fires the check listener.
     */
    private boolean agreementChecked;
    /**
     * Created on each successful code request and cancelled in onDestroy if one was made.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Filled by loadAgreements from the first agreement and from the ones after it; while null or
     * empty, tapping the matching link shows a toast instead of opening it.
     */
    private String userAgreementUrl;
    private String privacyAgreementUrl;

    private NeutronBridge neutronRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_mobile);
        // The bridge must exist before loadAgreements and the click listeners route through it.
        neutronRouter = NeutronBridge.with(this);
        // Views are bound before listeners are set, and listeners before agreements load, so the
        // check listener sees a pre-check made from isFocus.
        findViews();
        setListeners();
        loadAgreements();
    }

    private void findViews() {

        backButton = findViewById(R.id.ib_login_back);
        phoneInput = findViewById(R.id.phone_number);
        codeInput = findViewById(R.id.verify_code);
        sendCodeView = findViewById(R.id.send_code);
        loginButton = findViewById(R.id.btn_login_confirm);
        agreementBox = findViewById(R.id.agreement_box);
        userAgreementView = findViewById(R.id.tv_pt_agreement);
        andTextView = findViewById(R.id.tv_and);
        privacyAgreementView = findViewById(R.id.tv_pr_agreement);
        phoneInput.requestFocus();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked: any 11 characters count as valid and turn the send
                // view to the enabled colour.
                int length = phoneInput.getText().toString().length();
                if (length == 11) {
                    sendCodeView.setTextColor(getResources().getColor(R.color.button_enable));
                    phoneValid = true;
                } else {
                    sendCodeView.setTextColor(getResources().getColor(R.color.button_unable));
                    phoneValid = false;
                }
                updateLoginButton();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = codeInput.getText().toString();
                // Exactly 6 characters marks the code valid; 5 or 7 both keep login disabled.
                if (text.length() == 6) {
                    codeValid = true;
                } else {
                    codeValid = false;
                }
                updateLoginButton();
            }
        });

        agreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Runs on every click, whether or not the login request is sent.
                LoginWithSMSActivity.this.hideSoftKeyboard();
                if (!agreementChecked) {
                    // AgreementUtils decides whether this reminder may be shown; when it refuses,
                    // the click does nothing visible.
                    if (AgreementUtils.canShowToast(LoginWithSMSActivity.this)) {
                        Toast.makeText(LoginWithSMSActivity.this, "请勾选协议后登录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Phone and code go into the query as typed; an enabled button already means
                    // 11 and 6 characters.
                    neutronRouter.route("nt://sdk-user/loginWithSMSVercode?mobNum="
                            + phoneInput.getText().toString()
                            + "&smsVercode="
                            + codeInput.getText().toString(),
                            LoginWithSMSActivity.this,
                            new INeutronCallBack() {
                                @Override
                                public void onDone(String result) {
                                    Toast.makeText(LoginWithSMSActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    INeutronCallBack callBack = CallbackHolder.getCallBack();
                                    if (callBack != null) {
                                        callBack.onDone(result);
                                        // Cleared after use so a later success does not report to
                                        // the same caller again.
                                        CallbackHolder.setCallBack(null);
                                    }
                                    // Guarded because the activity may already be finishing, for
                                    // example after back was pressed while the request ran.
                                    if (!isFinishing()) {
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(NeutronError neutronError) {
                                    // The screen stays open so another attempt can be made.
                                    Toast.makeText(LoginWithSMSActivity.this, neutronError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again here because the send view stays clickable; its colour only
                // reflects the length.
                if (phoneInput.getText().length() != 11) {
                    Toast.makeText(LoginWithSMSActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The number goes into the route unchanged, with captchaSource fixed to
                    // getCaptcha.
                    neutronRouter.route("nt://sdk-user/getLoginSMSVercode?captchaSource=getCaptcha&mobNum=" + phoneInput.getText().toString(), LoginWithSMSActivity.this, new INeutronCallBack() {
                        @Override
                        public void onDone(String result) {
                            // Built only after the code request succeeds, so a failed request
                            // leaves the send view untouched here; it is handed the send view, 60
                            // * 1000 and 1000.
                            countDownTimer = new CodeCountDownTimer(sendCodeView, 60 * 1000, 1000, LoginWithSMSActivity.this);
                            countDownTimer.start();
                        }

                        @Override
                        public void onError(NeutronError neutronError) {
                            Toast.makeText(LoginWithSMSActivity.this, neutronError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });

        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is null until loadAgreements succeeds, so a tap before then, or after a
                // failed load, shows the toast.
                if (!StringUtil.isEmpty(userAgreementUrl)) {
                    WebViewSdk.open(LoginWithSMSActivity.this, userAgreementUrl);
                } else {
                    Toast.makeText(LoginWithSMSActivity.this, "用户协议链接异常，请刷新后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        privacyAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also null when only one agreement came back, though the link is then hidden.
                if (!StringUtil.isEmpty(privacyAgreementUrl)) {
                    WebViewSdk.open(LoginWithSMSActivity.this, privacyAgreementUrl);
                } else {
                    Toast.makeText(LoginWithSMSActivity.this, "隐私协议链接异常，请刷新后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadAgreements() {
        neutronRouter.route("nt://sdk-user/getAgreements", this, new INeutronCallBack() {
            @Override
            public void onDone(String json) {
                try {
                    // A null body, a null parse result, missing data and an empty list all end in
                    // the same toast through LoginException.
                    if (json == null) {
                        throw new LoginException();
                    }
                    // Gson yields null for an empty body, which the check below catches.
                    LoginAgreementsResult result = new Gson().fromJson(json, LoginAgreementsResult.class);
                    if (result == null || result.data == null) {
                        throw new LoginException();
                    }
                    AgreementBean agreementBean = result.data;
                    ArrayList<Agreement> agreements = agreementBean.getAgreements();
                    if (agreements == null || agreements.size() < 1) {
                        throw new LoginException();
                    }
                    // Index 0 fills the user agreement and every later index overwrites the
                    // privacy agreement, so with entries A, B and C the privacy link ends up
                    // showing C.
                    for (int i = 0; i < agreements.size(); i++) {
                        Agreement agreement = agreements.get(i);
                        if (i == 0) {
                            userAgreementView.setText(agreement.getAgreementName());
                            userAgreementUrl = agreement.getAgreementUrl();
                        } else {
                            privacyAgreementView.setText(agreement.getAgreementName());
                            privacyAgreementUrl = agreement.getAgreementUrl();
                        }
                    }
                    // With a single agreement the privacy URL stays null, so the privacy link and
                    // its joining text are hidden; INVISIBLE keeps their space in the layout.
                    if(TextUtils.isEmpty(privacyAgreementUrl)){
                        andTextView.setVisibility(View.INVISIBLE);
                        privacyAgreementView.setVisibility(View.INVISIBLE);
                    }
                    // isFocus can only check the box; false leaves whatever state the user set.
                    if(agreementBean.isFocus()){
                        agreementBox.setChecked(true);
                    }

                } catch (LoginException e) {
                    // Both this catch and onError show a toast but leave the links with their
                    // layout text.
                    Toast.makeText(LoginWithSMSActivity.this, "协议获取异常，请稍候重试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(NeutronError neutronError) {
                Toast.makeText(LoginWithSMSActivity.this, neutronError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updateLoginButton() {
        // The agreement box plays no part in enabling; it is checked only on click.
        if (phoneValid && codeValid) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code request has succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
