/*
 * Login entry page that takes a phone number and sends it to InputAccountPresenter, or logs in
 * with an OAuth code that arrives as a local broadcast. The user must tick the policy agreement
 * before the account is sent; until then a bubble popup points at the policy text. Each presenter
 * callback stores the typed account in the login activity and then opens another page by its
 * number, finishes the login, or shows a server error. The broadcast receiver is registered in
 * onViewCreated and unregistered in onDestroy, so OAuth results are handled only between those two
 * calls.
 */
package com.ralmemex.xmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.IInputAccountPresenter;
import com.galtenor.user.account.contract.IInputAccountView;
import com.ralmemex.xmaster.launcher.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class InputAccountFragment extends LoginBaseFragment<IInputAccountPresenter> implements IInputAccountView {

    /**
     * Read once, when the class is initialised, so ServiceLocator.service must already be set
     * before this fragment class is first used.
     */
    public static final String LOGIN_ACTION = ServiceLocator.service.getLoginAction();


    /**
     * Receives the OAuth outcome through LocalBroadcastManager, with the code in "oauth_code" and
     * the outcome in "oauth_result".
     */
    private BroadcastReceiver otherLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FragmentInputAccount", "mOtherLoginReceiver onReceive intent:" + intent.toString());
            // The filter only adds LOGIN_ACTION, so this check is a guard against intents with any
            // other action.
            if (LOGIN_ACTION.equals(intent.getAction())) {
                String code = intent.getStringExtra("oauth_code");
                String result = intent.getStringExtra("oauth_result");

                Log.d("FragmentInputAccount", "result = " + result);

                // Only "oauth_suc" leads to loginWithWx with the returned code; any other result
                // leaves the page as it is. showLoadingDialog runs before the request, and every
                // presenter callback starts with dismissLoadingDialog.
                if ("oauth_suc".equals(result)) {
                    //登录成功
                    showLoadingDialog();
                    // The params built here carry only the OAuth code, with no user name, password
                    // or type.
                    String json = new AccountParams(InputAccountFragment.this.context).setCode(code).toJsonString();
                    ((InputAccountPresenter) presenter).loginWithWx(json);
                } else if ("oauth_error".equals(result)) {
                    //登录失败
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_ACTION);
        // Uses the local broadcast manager, so only broadcasts sent inside this app reach the
        // receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(otherLoginReceiver, filter);

    }


    /**
     * The cast holds because getLayoutId supplies the layout that generates InputAccountBinding.
     */
    protected InputAccountBinding getBinding() {
        return (InputAccountBinding) binding;
    }

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_input_account;
    }


    @Override
    protected void initView() {
        // The model starts empty, so the submit button's state depends on updateSubmitState being
        // called from the layout as the text changes.
        getBinding().setModel(new AccountModel(""));
        getBinding().setHandler(new ClickHandler());
        getBinding().accountInput.requestFocus();

        // Both link texts must occur inside agreementTips: if either is missing, indexOf gives -1
        // and setSpan throws an IndexOutOfBoundsException.
        String agreementTips = ResourceHelper.getString(context, "account_agree_user_policy_and_agreement");
        String policy = ResourceHelper.getString(context, "account_user_policy_with_permission");
        String agreement = ResourceHelper.getString(context, "account_user_agreement_with_permission");
        SpannableStringBuilder style = new SpannableStringBuilder(agreementTips);
        final int themeColor = ResourceHelper.getColor(context, "account_color_main_theme");

        //隐私政策要跳转到的链接
        int policyStart = agreementTips.indexOf(policy);
        // Example: if agreementTips is "Agree to Policy and Terms" and policy is "Policy", the
        // span covers characters 9 to 15.
        int policyEnd = policyStart + policy.length();
        // The span opens the privacy page in WebViewActivity, titled with the policy text, and
        // draws in the theme colour without an underline.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.Companion.start(context, "https://www.vendor.example/privacy/", policy);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(themeColor);//设置颜色
                textPaint.setUnderlineText(false);
            }
        }, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //用户协议要跳转到的链接
        int agreementStart = agreementTips.indexOf(agreement);
        // Same as agreementStart plus the length, because indexOf is simply evaluated twice.
        int agreementEnd = agreementTips.indexOf(agreement) + agreement.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.Companion.start(context, "https://www.vendor.example/agreement/", agreement);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(themeColor);//设置颜色
                textPaint.setUnderlineText(false);
            }
        }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getBinding().policyText.setText(style);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        getBinding().policyText.setMovementMethod(LinkMovementMethod.getInstance());

        // The typed account is filled back in only when KEY_FROM is 21, 10, 20 or 22; a missing
        // key reads as 0, so the input stays empty.
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            if (from == 21 || from == 10 || from == 20
                    || from == 22) {
                getBinding().getModel().setText(getLoginActivity().getAccount());
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The receiver and loginWithAccount cast the presenter to InputAccountPresenter, so this
        // must keep returning that type.
        return new InputAccountPresenter(context, this);
    }

    /**
     * Methods bound to the layout through setHandler; each one receives the bound AccountModel.
     */
    public class ClickHandler {

        public void clearInput(AccountModel model) {
            model.setText("");
        }

        public void updateSubmitState(AccountModel model) {
            // The submit button is enabled only while the account text is non-empty.
            getBinding().submitButton.setEnabled(!TextUtils.isEmpty(model.getText()));
        }

        /**
         * Logs in only after the agreement is ticked; otherwise it shows the hint bubble and
         * returns without sending anything.
         */
        public void onAgreeChecked(AccountModel model) {
            if (!model.isAgreed()) {
                // With no attached context no bubble can be built, so the tap does nothing at all.
                if (getContext() != null) {
                    BubbleTextView view = new BubbleTextView(getContext());
                    view.setArrowDirection(BubbleStyle.ArrowDirection.Auto);
                    view.setArrowTo(getBinding().policyText);
                    view.setText("请先阅读并同意隐私政策");
                    view.setFillColor(Color.parseColor("#55000000"));
                    float density = getResources().getDisplayMetrics().density;
                    // Arrow sizes scale with density. At density 3 the arrow is 24 px wide and 30
                    // px high, and 24 is also passed as all four corner radii.
                    float arrowWidth = 8 * density;
                    view.setArrowWidth(arrowWidth);
                    int arrowSize = (int) arrowWidth;
                    view.setCornerRadius(arrowSize, arrowSize, arrowSize, arrowSize);
                    view.setArrowHeight(10 * density);
                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A background drawable is set so that touches outside the popup dismiss it.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setOutsideTouchable(true);
                    int[] loc = new int[2];
                    getBinding().policyText.getLocationOnScreen(loc);
                    // Places the bubble above the policy text: at screen y 1000, with a text
                    // height of 40 px and arrowSize 24, y is 1000 - 80 - 48 = 872.
                    popupWindow.showAtLocation(getBinding().policyText, Gravity.NO_GRAVITY, loc[0], loc[1] - getBinding().policyText.getHeight() * 2 - arrowSize * 2);
                }
                return;
            }
            tryLoginWithAccount(model.getText());
        }
    }

    /**
     * Stops at the first failing check, in this order: network, then phone number.
     */
    private void tryLoginWithAccount(String account) {
        if (!checkNetwork()) {
            return;
        }
        if (!checkPhoneNumber(account)) {
            return;
        }
        // The account is sent with a fixed password string, not with anything the user typed.
        loginWithAccount(account, "******");
    }

    private void loginWithAccount(String account, String password) {
        showLoadingDialog();
        // Stores the account in the model because the callbacks later read it from there to hand
        // it to the login activity.
        getBinding().getModel().setText(account);
        String json = new AccountParams(context).setUserName(account).setPassword(password).setType(1).toJsonString();
        ((InputAccountPresenter) presenter).login(json);
    }

    /**
     * Back is always consumed here, and the activity finishes only if the user confirms the quit
     * dialog.
     */
    @Override
    public boolean canGoBack() {
        Runnable rightAction = new Runnable() {
            @Override
            public void run() {
                getLoginActivity().finish();
            }
        };
        String msg = context.getString(AccountResources.Strings.account_prompt_quit_login_register);
        DialogUtils.show(context, msg, rightAction);
        return true;
    }

    /**
     * Saves the typed account in the activity before switching, so the next page can read it
     * through getAccount.
     */
    @Override
    public void onAccountNotExist() {
        dismissLoadingDialog();
        getLoginActivity().setAccount(getBinding().getModel().getText());
        getLoginActivity().switchFragment(10, buildArgs(), false);
    }

    @Override
    public void onVerifyFailed() {
        dismissLoadingDialog();
        getLoginActivity().setAccount(getBinding().getModel().getText());
        getLoginActivity().switchFragment(21, buildArgs(), false);
    }

    @Override
    public void onPasswordError() {
        dismissLoadingDialog();
        getLoginActivity().setAccount(getBinding().getModel().getText());
        getLoginActivity().switchFragment(22, buildArgs(), false);
    }

    @Override
    protected int getFromType() {
        return 1;
    }

    /**
     * A null extraInfo is treated as a server error, and no success toast is shown.
     */
    @Override
    public void onLoginSuccess(String extraInfo) {
        dismissLoadingDialog();
        if (extraInfo == null) {
            Log.d("FragmentInputAccount", "onLoginSuccess: failed extraInfo == null");
            showServerError();
            return;
        }
        Toast.makeText(context, AccountResources.Strings.account_login_success, Toast.LENGTH_SHORT).show();
        try {
            JSONObject obj = new JSONObject(extraInfo);
            // optInt gives 0 when "isset_pwd" is missing, so a response without that key also
            // opens page 11 with the raw response in KEY_RESPONSE.
            if (obj.optInt("isset_pwd") == 0) {
                Bundle args = buildArgs();
                args.putString("KEY_RESPONSE", extraInfo);
                ((ActivityLogin) activity).switchFragment(11, args, false);
                return;
            }
            // A WeChat login types no account: the user is saved under the phone the server answers.
            if (TextUtils.isEmpty(getBinding().getModel().getText())) getBinding().getModel().setText(obj.optString("phoneNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No password is passed on, because none was typed on this page.
        getLoginActivity().onLoginComplete(getBinding().getModel().getText(), "", extraInfo);
    }

    @Override
    public void onBindRequired(String openId, String nickname) {
        dismissLoadingDialog();
        // Logs the openId held in the ViewModel before it is overwritten on the next line.
        Log.d("FragmentInputAccount", "onWxNotBind: openId11 = " + ViewModelProviders.of(getLoginActivity()).get(LoginArguments.class).getOpenId());
        // The ViewModel is scoped to the login activity, so the openId and nickname outlive this
        // fragment and are there for page 40.
        LoginArguments arguments = ViewModelProviders.of(getLoginActivity()).get(LoginArguments.class);
        arguments.setOpenId(openId);
        arguments.setWxNickname(nickname);
        getLoginActivity().switchFragment(40, buildArgs(), false);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; without it the receiver would keep this
        // fragment reachable.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otherLoginReceiver);
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
        showServerError();
    }
}
