/*
 * Verifies a phone number with a code to complete binding a WX identity, then finishes or
 * continues login. initView fills the form with the phone number the previous step stored on the
 * login activity, and onViewReady reads openId and wxNickname from the shared LoginArguments.
 * VerifyHandler builds the request and passes it to the WxLoginPresenter. The presenter answers
 * through onSuccess, onWxHasBound or onError, and each of these dismisses the loading dialog.
 */
package com.ralmemex.xmaster;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.IWxLoginPresenter;
import com.galtenor.user.account.contract.IVerifyAccountView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyAccountFragment extends LoginBaseFragment implements IVerifyAccountView {

    protected VerifyAccountBinding getBinding() {
        return (VerifyAccountBinding) binding;
    }

    private String openId;
    private String wxNickname;

    @Override
    protected void initView() {
        getBinding().setAccountModel(new AccountModel(getLoginActivity().getPhoneNumber()));
        getBinding().setVerifyListener(new VerifyHandler());
        getBinding().inputView.setPhoneNum(getBinding().getAccount().getPhoneNumber());
        getBinding().inputView.setProcessor(new BindVerifyCodeProcessor());
    }

    @Override
    protected void onViewReady() {
        LoginArguments arguments = ViewModelProviders.of(getLoginActivity())
                .get(LoginArguments.class);
        // openId and wxNickname come from the activity-scoped LoginArguments, which the bind step
        // shares.
        openId = arguments.getOpenId();
        wxNickname = arguments.getWxNickname();
        Log.d(TAG, "initArguments: openId2 = " + openId);
    }

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_verify_account;
    }

    @Override
    public BasePresenter createPresenter() {
        return new WxLoginPresenter(context, this);
    }

    @Override
    public void onSuccess(String extraInfo) {
        dismissLoadingDialog();
        // A null answer is treated as a server error before the success toast is shown.
        if (extraInfo == null) {
            Log.d(TAG, "onLoginSuccess: failed extraInfo == null");
            showServerError();
            return;
        }
        Toast.makeText(context, AccountResources.Strings.account_login_success, Toast.LENGTH_SHORT).show();
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            // optInt reads a missing isset_pwd as 0, so a reply without it also goes to fragment
            // 11, carrying the full response under KEY_RESPONSE, instead of finishing login.
            if (jsonObject.optInt("isset_pwd") == 0) {
                Bundle bundle = buildArgs();
                bundle.putString("KEY_RESPONSE", extraInfo);
                ((ActivityLogin) activity).showFragment(11, bundle, false);
                return;
            }
        } catch (JSONException e) {
            // A reply that is not JSON skips the isset_pwd check and falls through to finishLogin
            // below.
            e.printStackTrace();
        }
        getLoginActivity().finishLogin(getBinding().getAccount().getPhoneNumber(), "", extraInfo);
    }

    @Override
    public void onWxHasBound() {
        // Shows the already-bound message, then calls canGoBack for its navigation side effect;
        // its return value is ignored.
        onError(getString(AccountResources.Strings.account_wx_has_bound));
        canGoBack();
    }

    @Override
    public void onError(String msg) {
        dismissLoadingDialog();
        if (msg == null) {
            showServerError();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            // KEY_FROM reads 0 when absent. A value of 1 returns to fragment 1 and 40 returns to
            // the bind step, while other values show nothing but still return true.
            switch (getArguments().getInt("KEY_FROM")) {
                case 1:
                    getLoginActivity().showFragment(1, buildArgs(), true);
                    break;
                case 40:
                    getLoginActivity().showFragment(40, buildArgs(), true);
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    protected int getFromType() {
        return 41;
    }

    public class VerifyHandler {
        public void onClickVerify() {
            // Each check returns early on failure, so the loading dialog appears only once
            // network, phone number, verify code and openId all pass.
            if (!checkNetwork()) return;
            if (!checkPhoneNumber(getBinding().getAccount().getPhoneNumber())) return;
            if (!checkVerifyCode(getBinding().inputView)) return;
            // openId is set in onViewReady; if the bind step never stored it, verification stops
            // with a server error instead of sending a request without it.
            if (TextUtils.isEmpty(openId)) {
                Log.d(TAG, "initArguments: openId is null");
                showServerError();
                return;
            }
            showLoadingDialog();
            String requestParams = new AccountParams(context)
                    .setOpenId(openId).setWxNickname(wxNickname)
                    .setMobile(getBinding().getAccount().getPhoneNumber())
                    .setVerifyCode(getBinding().inputView.getVerifyCode())
                    .toJsonString();

            Log.d(TAG, "clickVerify: content = open_id = " + openId);
            ((IWxLoginPresenter) presenter).login(requestParams);
        }

    }
}
