/*
 * Verification-code step of the password reset, with from-type 30. It has no presenter: once the
 * code passes checkVerifyCode, it opens the new-password page (31) with the code in
 * KEY_VERIFY_CODE. The back press goes to page 20 or page 2 according to KEY_FROM.
 */
package com.ralmemex.xmaster;

import android.os.Bundle;

import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;

/**
 * 重置密码验证码
 */
public class ResetPasswordVerifyCodeFragment extends LoginBaseFragment {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_reset_pwd_verify_code;
    }

    @Override
    protected void initView() {
        getBinding().setModel(new AccountModel(getLoginActivity().getAccount()));
        getBinding().setHandler(new ResetPasswordVerifyCodeHandler());
        getBinding().verifyCodeInput.setPhoneNum(getBinding().getModel().getText());
        // Uses ResetVerifyCodeProcessor, not the VerifyCodeProcessor of the login pages.
        getBinding().verifyCodeInput.setProcessor(new ResetVerifyCodeProcessor());
    }

    @Override
    public BasePresenter createPresenter() {
        // Nothing on this page calls the presenter, so returning null is never dereferenced here.
        return null;
    }

    @Override
    protected int getFromType() {
        return 30;
    }

    public class ResetPasswordVerifyCodeHandler {
        public void onSubmitClick() {
            goToNextStep();
        }
    }

    protected ResetPasswordVerifyCodeBinding getBinding() {
        return (ResetPasswordVerifyCodeBinding) binding;
    }

    /**
     * Only the code is checked here; the network and the phone number are checked on the next page
     * when it submits.
     */
    private void goToNextStep() {
        if (!checkVerifyCode(getBinding().verifyCodeInput)) {
            return;
        }
        Bundle args = buildArgs();
        args.putString("KEY_VERIFY_CODE", getBinding().verifyCodeInput.getVerifyCode());
        getLoginActivity().switchFragment(31, args, false);
    }

    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            // With arguments present the back press is always consumed, and KEY_FROM values other
            // than 20 or 2 do nothing.
            switch (from) {
                case 20:
                    getLoginActivity().switchFragment(20, buildArgs(), true);
                    break;
                case 2:
                    getLoginActivity().switchFragment(2, buildArgs(), true);
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the code input once the view is gone, matching LoginWithCodeFragment.
        getBinding().verifyCodeInput.release();
    }
}
