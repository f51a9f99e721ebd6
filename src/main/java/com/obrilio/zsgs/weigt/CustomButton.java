/*
 * A button that counts down once started: startCountDown disables it and ticks once a second on a
 * scheduled pool, and each tick sends a message to mHandler, which changes text, enabled state and
 * background on the thread the handler belongs to. Styled attributes give the starting count, the
 * idle text and the two backgrounds. When the count reaches zero the handler restores the idle
 * text and enabled background and sets the count to 60, not back to the maxnum attribute.
 */
package com.obrilio.zsgs.weigt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.utils.ThreadPoolUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自定义button
 */
public class CustomButton extends AppCompatButton {

    private int mMaxnum;
    private String message;
    private Drawable enable;
    private Drawable disEnable;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CustomButton.this.setText(mMaxnum + "秒");
                CustomButton.this.setEnabled(false);
                if (disEnable != null) CustomButton.this.setBackground(disEnable);
            }
            if (msg.what == 1) {
                mMaxnum = 60;
                CustomButton.this.setEnabled(true);
                CustomButton.this.setText(message == null ? "发送" : message);
                if (enable != null) CustomButton.this.setBackground(enable);
            }
        }
    };

    /**
     * 设置标题
     */
    public void setSend(String mes) {
        message = mes;
        setText(message);
    }

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray tar = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        // maxnum falls back to 60 seconds when the attribute is absent.
        mMaxnum = tar.getInteger(R.styleable.CustomButton_maxnum, 60);
        message = tar.getString(R.styleable.CustomButton_send);
        enable = tar.getDrawable(R.styleable.CustomButton_enable);
        disEnable = tar.getDrawable(R.styleable.CustomButton_disEnable);
        setSend(message);
        setMaxNum(mMaxnum);
        if (enable != null) {
            setBackground(enable);
        }
    }

    /**
     * 设置时间
     */
    public void setMaxNum(int num) {
        mMaxnum = num;
    }

    private ScheduledExecutorService timeServer;

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        setEnabled(false);
        timeServer = ThreadPoolUtil.newScheduledThreadPool();
        // The first tick runs at once, so starting from 60 the button shows 59秒 immediately and 0秒
        // after 59 seconds; the next tick finds 0, sends message 1 and shuts the pool down.
        timeServer.scheduleAtFixedRate(() -> {
            MobileDispatcher.CloudwiseThreadStart();
            if (mMaxnum <= 0) {//暂停线程
                mHandler.sendEmptyMessage(1);
                timeServer.shutdownNow();
                timeServer = null;
            } else {
                mMaxnum--;
                mHandler.sendEmptyMessage(0);
            }
            MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
        }, 0, 1, TimeUnit.SECONDS);
    }
}
