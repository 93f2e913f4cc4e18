/*
 * Counts down on a TextView, making it unclickable and showing the remaining seconds on each tick,
 * then making it clickable again with the resend text when finished. The two-argument constructor
 * runs 60 s with 1 s ticks, and nothing runs until the caller calls start().
 */
package com.branetra.onlybuy.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.branetra.onlybuy.R;

/**
 * 显示验证码倒计时1分钟
 */
public class TimerCount extends CountDownTimer {

    private TextView view;
    private Context ctx;

    public TimerCount(Context ctx, long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.ctx = ctx;
    }

    public TimerCount(Context ctx, TextView view) {
        super(60000, 1000);
        this.view = view;
        this.ctx = ctx;
    }

    /**
     * Leaves view and ctx null, so ticks and finish do nothing.
     */
    public TimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 定时完成触发的函数
     */
    @Override
    public void onFinish() {
        if (view == null) return; // built without a view: nothing to show
        view.setText("重新发送");
        view.setTextColor(ctx.getResources().getColor(R.color.text_color9D));
        view.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view == null) return;
        view.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as 59s.
        view.setText(millisUntilFinished / 1000 + "s");
        view.setTextColor(ctx.getResources().getColor(R.color.grey));
    }

}
