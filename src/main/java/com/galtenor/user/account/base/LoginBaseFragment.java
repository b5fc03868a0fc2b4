/*
 * Adds login-flow helpers to BaseFragment. Each input check shows a toast and returns false on
 * failure, so a caller can stop at the first false. The helpers also reach the hosting login
 * activity for its loading dialog. Subclasses supply getFromType, which buildArgs puts into the
 * arguments bundle under KEY_FROM.
 */
package com.galtenor.user.account.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.controls.VerifyCodeChecker;
import com.ralmemex.xmaster.NetworkChecker;
import com.ralmemex.xmaster.PhoneNumberValidator;

public abstract class LoginBaseFragment<P extends BasePresenter> extends BaseFragment {

    /**
     * 检查网络
     * @return 是否检查通过
     */
    protected boolean checkNetwork(){
        if(!NetworkChecker.isNetworkAvailable(this.context)) {
            Toast.makeText(context, AccountResources.Strings.account_network_unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     *  检查手机号码
     */
    protected boolean checkPhoneNumber(String phoneNumber){
        // Emptiness, null included, is checked first, so a missing number and a malformed one give
        // different messages.
        if(TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, AccountResources.Strings.account_user_input_phone_number, Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!PhoneNumberValidator.isPhoneNumber(phoneNumber)) {
            Toast.makeText(context, AccountResources.Strings.account_user_account_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 检查密码
     */
    protected boolean checkPassword(String password){

        // Same order as checkPhoneNumber: an empty or null password gets its own message before
        // the format check.
        if(TextUtils.isEmpty(password)) {
            Toast.makeText(context, AccountResources.Strings.account_user_input_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!PhoneNumberValidator.isValidPassword(password)) {
            Toast.makeText(context, AccountResources.Strings.account_user_password_format_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    protected boolean checkVerifyCode(VerifyCodeChecker checker) {
        // Statuses 1 to 5 each map to a toast and fail. 99 is the only passing value, and any
        // other status fails without a toast.
        int status = checker.getVerifyCodeStatus();
        switch(status) {
            case 1:
                Toast.makeText(context, AccountResources.Strings.account_user_verify_code_not_fetched, Toast.LENGTH_SHORT).show();
                return false;
            case 2:
                Toast.makeText(context, AccountResources.Strings.account_user_verify_code_not_input, Toast.LENGTH_SHORT).show();
                return false;
            case 3:
                Toast.makeText(context, AccountResources.Strings.account_user_verify_code_wrong_format, Toast.LENGTH_SHORT).show();
                return false;
            case 4:
                Toast.makeText(context, AccountResources.Strings.account_user_verify_code_not_right, Toast.LENGTH_SHORT).show();
                return false;
            case 5:
                Toast.makeText(context, AccountResources.Strings.account_user_verify_code_over_time, Toast.LENGTH_SHORT).show();
                return false;
            case 99:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the login screen's loading dialog while a request runs.
     */
    protected void showLoadingDialog () {
        // Requires the fragment to be attached to an ActivityLogin. The cast throws
        // ClassCastException for any other host, and before attachment activity is null, so the
        // call throws NullPointerException.
        ActivityLogin loginActivity  = (ActivityLogin)activity;
        loginActivity.showLoadingDialog();
    }

    /**
     * Dismisses the loading dialog once the request has answered.
     */
    protected void dismissLoadingDialog () {
        ActivityLogin loginActivity  = (ActivityLogin)activity;
        loginActivity.dismissLoadingDialog();
    }

    /**
     * 构建参数
     */
    protected Bundle buildArgs() {
        // Builds a new bundle on each call, so callers can add their own keys before passing it
        // on.
        Bundle args = new Bundle();
        args.putInt("KEY_FROM",getFromType());
        return args;
    }

    public  boolean canGoBack() {return false;}

    protected abstract int getFromType();

    /**
     * Same cast as the dialog helpers, with the same requirement that the host be an
     * ActivityLogin.
     */
    protected ActivityLogin getLoginActivity() {
        return (ActivityLogin) activity;
    }


    protected void showServerError() {
        Toast.makeText(context, AccountResources.Strings.account_server_exception, Toast.LENGTH_SHORT).show();
    }
}
