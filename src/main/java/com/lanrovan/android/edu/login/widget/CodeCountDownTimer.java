/*
 * Drives a resend button through a countdown. While it runs, each tick makes the button
 * unclickable, colors its text with button_unable and shows the seconds left. When it finishes,
 * the plain resend label, the button_enable color and clickability come back.
 */
package com.lanrovan.android.edu.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sdkeduloginregister.R;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView button;
    private Context context;

    /**
     * @param button                The button to enable after the countdown is over
     * @param millisInFuture        The number of milliseconds in the future from the call
     *                              to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                              is called.
     * @param countDownInterval     The interval along the way to receive
     *                              {@link #onTick(long)} callbacks.
     */
    public CodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval, Context context) {
        // CountDownTimer does all the timing; this class only changes the button at each callback.
        super(millisInFuture,countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setTextColor(context.getResources().getColor(R.color.button_unable));
        // Integer division truncates, so 4999 ms left shows as 4s, not 5s.
        button.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        button.setText("重新发送");
        button.setTextColor(context.getResources().getColor(R.color.button_enable));
        button.setClickable(true);
    }
}
