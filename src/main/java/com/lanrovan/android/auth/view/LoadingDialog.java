/*
 * Full-screen, transparent, non-cancelable dialog that ContainerFragment shows while it waits for
 * an auth result and dismisses itself. onCreateView drops the title, onActivityCreated sizes the
 * window and blocks cancelling, and onStart removes the dim behind it.
 */
package com.lanrovan.android.auth.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrovan.android.auth.R;

/**
 * 请求网络时展示的界面.
 * 
 */

public class LoadingDialog extends DialogFragment
{

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The title feature must be removed before content is added to the window.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View loadView = inflater.inflate(R.layout.auth_sdk_view_loading, container);
    return loadView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    // Back presses and outside touches cannot close it; only dismiss does.
    getDialog().setCancelable(false);
    getDialog().setCanceledOnTouchOutside(false);


  }

  @Override
  public void onStart() {
    super.onStart();
    if(getDialog() == null)
    {
      return;
    }
    else
    {
      Window window = getDialog().getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      // A zero dim amount leaves the screen behind it undarkened.
      params.dimAmount = 0.0f;
      window.setAttributes(params);
    }
  }

}
