/*
 * New-password page with from-type 31, in the reset flow. It checks the network, the phone number
 * and the new password, and requires the confirmation to match, before sending a change request
 * through ChangePasswordPresenter. If a verification code was passed in KEY_VERIFY_CODE, it goes
 * with the request. On success the page opens the password login page (20) with KEY_AUTO_LOGIN and
 * the new password, so the user is logged in straight away.
 */
package com.ralmemex.xmaster;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.IChangePasswordView;

/**
 * 设置新密码
 */
public class ResetNewPasswordFragment extends LoginBaseFragment<ChangePasswordPresenter> implements IChangePasswordView {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_reset_pwd_new_pwd;
    }

    @Override
    protected void initView() {
        getBinding().setModel(new AccountModel(getLoginActivity().getAccount()));
        getBinding().setHandler(new ResetNewPasswordHandler());
        // The hints are looked up by resource name through ResourceUtils, not by generated ids.
        getBinding().newPasswordInput.setHint(ResourceUtils.getString(context, "user_set_new_pwd"));
        getBinding().confirmPasswordInput.setHint(ResourceUtils.getString(context, "user_sure_new_pwd"));
    }

    @Override
    public BasePresenter createPresenter() {
        return new ChangePasswordPresenter(context, this);
    }

    protected ResetNewPasswordBinding getBinding() {
        return (ResetNewPasswordBinding) binding;
    }

    public class ResetNewPasswordHandler {
        public void onSubmitClick() {
            submitNewPassword();
        }
    }

    private void submitNewPassword() {
        if (!checkNetwork()) {
            return;
        }
        String phoneNum = getBinding().getModel().getText();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        // Both fields are read before any check, but only the first one goes through
        // checkPassword.
        String password = getBinding().newPasswordInput.getInputPassword();
        String again = getBinding().confirmPasswordInput.getInputPassword();
        if (!checkPassword(password)) {
            return;
        }
        // TextUtils.equals treats two nulls as equal and a null against a non-null as different.
        if (!TextUtils.equals(password, again)) {
            Toast.makeText(context, AccountResources.Strings.account_two_unlike, Toast.LENGTH_SHORT).show();
            return;
        }
        resetPassword(phoneNum, password);
    }

    private void resetPassword(String phoneNum, String password) {
        showLoadingDialog();

        AccountParams params = new AccountParams(context);
        // The code is present when the page is opened from ResetPasswordVerifyCodeFragment; when
        // it is reached from ResetPasswordFragment there is none, and the request goes without a
        // code.
        String verifyCode = getArguments() != null ? getArguments().getString("KEY_VERIFY_CODE") : null;
        if (verifyCode != null) {
            params.setVerifyCode(verifyCode);
        }
        String json = params.setPhoneNum(phoneNum).setPassword(password).applyShareInfo(context).toJsonString();
        ((ChangePasswordPresenter) presenter).changePassword(json);
    }

    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_pwd_success_reset, Toast.LENGTH_SHORT).show();
        Bundle args = buildArgs();
        args.putBoolean("KEY_AUTO_LOGIN", true);
        // The password is read from the input again at success time, so it has to be unchanged
        // since submit.
        args.putString("RESULT_PASSWORD", getBinding().newPasswordInput.getInputPassword());
        ((ActivityLogin) activity).switchFragment(20, args, false);
    }

    /**
     * Shows the account_user_phone_num_un_bound message.
     */
    @Override
    public void onRetryLater() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_phone_num_un_bound, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_pwd_reset_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
        showServerError();
    }

    /**
     * Only KEY_FROM 2 or 30 shows the quit dialog; other values are consumed without doing
     * anything, and no arguments returns false.
     */
    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            switch (from) {
                case 2:
                case 30:
                    confirmQuit();
                    break;
            }
            return true;
        }
        return false;
    }

    private void confirmQuit() {
        Runnable rightAction = new Runnable() {
            @Override
            public void run() {
                getLoginActivity().finish();
            }
        };
        String msg = context.getString(AccountResources.Strings.account_prompt_quit_modify_pwd);
        DialogUtils.show(context, msg, rightAction);
    }

    @Override
    protected int getFromType() {
        // LoginWithPasswordFragment asks before quitting when it sees KEY_FROM 31.
        return 31;
    }
}
