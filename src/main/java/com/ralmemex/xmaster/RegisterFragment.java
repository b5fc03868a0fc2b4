/*
 * Register page flow. initView builds the model from the activity's account and sets the handler.
 * It gives the code field the phone number and a code processor. A submit click checks the
 * network, the phone number and the code in that order and stops at the first failure. Otherwise
 * it shows a loading dialog and sends a JSON request to the presenter. Success switches to page 21
 * with an auto-login flag and the same code; failure or error closes the dialog and shows a
 * message.
 */
package com.ralmemex.xmaster;

import android.os.Bundle;
import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.IRegisterPresenter;
import com.galtenor.user.account.contract.IRegisterView;

/**
 * 注册页: the account is new; an SMS code registers it, then code login (21) runs with the same
 * code.
 */
public class RegisterFragment extends LoginBaseFragment implements IRegisterView {

    /**
     * Saved at submit so onRegisterSuccess can hand the same code to page 21.
     */
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_register;
    }

    @Override
    protected void initView() {
        getBinding().setModel(new AccountModel(getLoginActivity().getAccount()));
        getBinding().setHandler(new RegisterHandler());
        // Must follow setModel, since it reads the model's text.
        getBinding().verifyCodeInput.setPhoneNum(getBinding().getModel().getText());
        getBinding().verifyCodeInput.setProcessor(new VerifyCodeProcessor());
    }

    @Override
    public BasePresenter createPresenter() {
        return new RegisterPresenter(context, this);
    }

    @Override
    protected int getFromType() {
        return 10;
    }

    public class RegisterHandler {
        public void onSubmitClick() {
            submitRegister();
        }
    }

    protected RegisterBinding getBinding() {
        return (RegisterBinding) binding;
    }

    /**
     * Each failed check returns before showing the loading dialog, so the dialog appears only when
     * a request is actually sent.
     */
    private void submitRegister() {
        if (!checkNetwork()) {
            return;
        }
        String phoneNum = getBinding().getModel().getText();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        if (!checkVerifyCode(getBinding().verifyCodeInput)) {
            return;
        }
        showLoadingDialog();
        verifyCode = getBinding().verifyCodeInput.getVerifyCode();
        // The phone number is used as both the user name and the phone number.
        String json = new AccountParams(context).setUserName(phoneNum).setPhoneNum(phoneNum).setVerifyCode(verifyCode).applyShareInfo(context).toJsonString();
        ((IRegisterPresenter) presenter).register(json);
    }

    @Override
    public void onRegisterSuccess(int rid) {
        dismissLoadingDialog();
        Bundle args = buildArgs();
        args.putBoolean("KEY_AUTO_LOGIN", true);
        args.putString("KEY_VERIFY_CODE", verifyCode);
        getLoginActivity().switchFragment(21, args, false);
    }

    @Override
    public void onRegisterFailed() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_register_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
        showServerError();
    }

    @Override
    public boolean canGoBack() {
        // Back always switches to page 1 with the built args and returns true.
        getLoginActivity().switchFragment(1, buildArgs(), true);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The code field is released after super.onDestroyView has run.
        getBinding().verifyCodeInput.release();
    }
}
