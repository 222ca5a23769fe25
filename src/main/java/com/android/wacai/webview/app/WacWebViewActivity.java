/*
 * Hosts one WacWebViewFragment in the window content area and builds its arguments from the
 * launching intent: either inline HTML under from_html, or a trimmed from_url with optional
 * nuetron_name_space and post_data. The fragment is tagged "webview" so a recreated activity finds
 * it again instead of adding a duplicate. Back presses, launches and the auth-entry callback go to
 * the fragment first, so it receives results and decides whether back stays inside the page.
 */
package com.android.wacai.webview.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.wacai.webview.bridge.SoftInputAdjuster;
import com.lanrovan.android.auth.AuthExitListener;

/**
 * 承载WacWebViewFragment的Activity
 */
public class WacWebViewActivity extends FragmentActivity implements AuthExitListener {
	/**
	 * Trimmed URL from the intent; empty when the extra was missing or blank, in which case
	 * finish() has already been requested.
	 */
	private String fromUrl;
	private WacWebViewFragment fragment;
	private SoftInputAdjuster softInputAdjuster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = new Bundle();

		String html = getIntent().getStringExtra("from_html");
		if (TextUtils.isEmpty(html)) {
			initUrl();
			data.putString("from_url" ,fromUrl);

			String nuetron = getIntent().getStringExtra("nuetron_name_space");
			data .putString("nuetron_name_space", nuetron);

			byte [] postData = getIntent().getByteArrayExtra("post_data");
			if(postData != null) {
				data.putByteArray("post_data", postData);
			}

		} else {
			data.putString("from_html", html);
		}


		softInputAdjuster = new SoftInputAdjuster(this);

        // After recreation the fragment manager normally restores the tagged fragment, so a new
        // one is added only when the lookup fails.
        if (savedInstanceState != null) {
            //获取已经保存的fragment
            fragment = (WacWebViewFragment) getSupportFragmentManager().findFragmentByTag("webview");
            if (fragment == null) {
                fragment = (WacWebViewFragment) Fragment.instantiate(this, WacWebViewFragment.class.getName(), data);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "webview").commit();
            }
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            fragment = (WacWebViewFragment) Fragment.instantiate(this, WacWebViewFragment.class.getName(), data);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "webview")
                    .commit();
        }
	}

	private void initUrl() {
		fromUrl = getTrimmedExtra(getIntent(), "from_url");
	}

	private String getTrimmedExtra(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		if (value == null) {
			value = "";
		} else {
			value = value.trim();
		}

		// A blank value such as "   " trims to empty and finishes the activity, yet onCreate still
		// goes on to add the fragment with an empty URL.
		if (TextUtils.isEmpty(value)) {
			finish();
			return "";
		}
		return value;
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getString(resId));
	}

	@Override
	public void onBackPressed() {
		// The fragment gets first refusal; only when it reports the press unhandled does default
		// back handling run, and its errors are swallowed.
		if (fragment != null && !fragment.handleBackPressed()) {
			if(isFinishing()) {
				return;
			}
			try {
				super.onBackPressed();
			} catch (Exception e){
				// 忽略
			}
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Launching through the fragment delivers results to its onActivityResult, which forwards
		// them to the presenter.
		if (fragment != null) {
			fragment.startActivity(intent);
		} else {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onEnterAuth() {
		fragment.onEnterAuth();
	}
}
