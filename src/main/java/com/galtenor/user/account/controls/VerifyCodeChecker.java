package com.galtenor.user.account.controls;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtenor.user.account.AccountResources;
import com.ralmemex.xmaster.VerifyCodeProcessor;

/**
 * SMS code field with its "get code" button. The button asks the processor to have a code sent to
 * the phone number, then counts down before it may be pressed again. The code's lifetime comes from
 * the server's answer.
 */
public class VerifyCodeChecker extends LinearLayout {

    private static final int COUNTDOWN_SECONDS = 60;

    private final EditText codeEdit;

    private final Button sendButton;

    private String phoneNum;

    private VerifyCodeProcessor processor;

    /**
     * 0 until a code was sent; then the time the code expires.
     */
    private long expireAt;

    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                sendButton.setEnabled(true);
                sendButton.setText(AccountResources.Strings.account_get_verify_code);
            } else {
                sendButton.setText(getContext().getString(AccountResources.Strings.account_user_verify_code_countdown, secondsLeft));
                postDelayed(this, 1000);
            }
        }
    };

    public VerifyCodeChecker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setHint(com.mibelor.vphone.main.R.string.account_verify_code_hint);
        addView(codeEdit, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        sendButton = new Button(context);
        sendButton.setText(AccountResources.Strings.account_get_verify_code);
        sendButton.setOnClickListener(v -> sendCode());
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setProcessor(VerifyCodeProcessor processor) {
        this.processor = processor;
    }

    public String getVerifyCode() {
        return codeEdit.getText().toString().trim();
    }

    /**
     * A code given here (one fetched on an earlier page) counts as fetched; the server judges its
     * age.
     */
    public void setVerifyCode(String code) {
        codeEdit.setText(code);
        expireAt = Long.MAX_VALUE;
    }

    /**
     * 1 not fetched, 2 empty, 3 not 6 digits, 5 expired, 99 ready to send.
     */
    public int getVerifyCodeStatus() {
        String code = getVerifyCode();
        if (expireAt == 0) {
            return 1;
        }
        if (TextUtils.isEmpty(code)) {
            return 2;
        }
        if (!code.matches("\\d{6}")) {
            return 3;
        }
        if (System.currentTimeMillis() >= expireAt) {
            return 5;
        }
        return 99;
    }

    private void sendCode() {
        if (processor == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        sendButton.setEnabled(false);
        processor.requestCode(getContext(), phoneNum, new VerifyCodeProcessor.Callback() {
            @Override
            public void onSent(int expireSeconds) {
                expireAt = System.currentTimeMillis() + expireSeconds * 1000L;
                secondsLeft = COUNTDOWN_SECONDS + 1;
                tick.run();
            }

            @Override
            public void onFailed() {
                sendButton.setEnabled(true);
                Toast.makeText(getContext(), AccountResources.Strings.account_server_exception, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the countdown.
     */
    public void release() {
        removeCallbacks(tick);
    }
}
