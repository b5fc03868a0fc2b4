/*
 * Change-password page with from-type 2. It checks the current password by sending a type-2 login
 * with the account and the typed password through PasswordLoginPresenter. On success it opens the
 * new-password page (31), and the other results are shown as toasts. The back press always asks
 * before finishing the activity.
 */
package com.ralmemex.xmaster;

import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.ILoginPresenter;
import com.galtenor.user.account.contract.ILoginView;

/**
 * 修改密码
 */
public class ResetPasswordFragment extends LoginBaseFragment<ILoginPresenter> implements ILoginView {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_reset_password;
    }

    @Override
    protected void initView() {
        // The account comes straight from the activity, which the cast assumes is an
        // ActivityLogin.
        String number = ((ActivityLogin) activity).getAccount();
        getBinding().setModel(new AccountModel(number));
        getBinding().setHandler(new ResetPasswordHandler());
    }

    @Override
    public BasePresenter createPresenter() {
        return new PasswordLoginPresenter(context, this);
    }

    protected ResetPasswordBinding getBinding() {
        return (ResetPasswordBinding) binding;
    }

    public class ResetPasswordHandler {
        public void onSubmitClick() {
            submitResetPassword();
        }

        /**
         * Despite its name, this opens page 30 going forward (false), not back.
         */
        public void goBack() {
            ((ActivityLogin) activity).switchFragment(30, buildArgs(), false);
        }
    }

    private void submitResetPassword() {
        if (!checkNetwork()) {
            return;
        }
        String phoneNum = getBinding().getModel().getText();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        String pwd = getBinding().passwordInput.getInputPassword();
        if (!checkPassword(pwd)) {
            return;
        }
        resetPassword(phoneNum, pwd);
    }

    private void resetPassword(String phoneNum, String password) {
        showLoadingDialog();

        // Type 2 is what separates this check from an ordinary login, which uses type 1.
        String json = new AccountParams(context).setUserName(phoneNum).setPassword(password).setType(2).applyShareInfo(context).toJsonString();
        ((PasswordLoginPresenter) presenter).login(json);
    }

    @Override
    public void onLoginSuccess(String extraInfo) {
        // The next page gets this page's from-type, so its back press asks before quitting.
        dismissLoadingDialog();
        ((ActivityLogin) activity).switchFragment(31, buildArgs(), false);
    }

    @Override
    public void onAccountNotExist() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_no_register, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWrongPassword() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_check_account_pwd, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerifyCodeExpired() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_verify_code_over_time, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadError() {
        dismissLoadingDialog();
        showServerError();
    }

    /**
     * Always consumed, whatever the arguments.
     */
    @Override
    public boolean canGoBack() {
        Runnable rightAction = new Runnable() {
            @Override
            public void run() {
                getLoginActivity().finish();
            }
        };
        String msg = context.getString(AccountResources.Strings.account_prompt_quit_modify_password);
        DialogUtils.show(context, msg, rightAction);
        return true;
    }

    @Override
    protected int getFromType() {
        // ResetNewPasswordFragment and ResetPasswordVerifyCodeFragment both act on KEY_FROM 2.
        return 2;
    }
}
