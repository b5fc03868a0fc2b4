/*
 * Page where a user sets a password before login completes. initView takes the account from the
 * login activity or, when that is empty, from the phoneNum field of the JSON in the KEY_RESPONSE
 * argument, and binds it as the model together with a SetPasswordHandler. A submit click checks
 * the network and the password, shows a loading dialog, and sends the JSON built by AccountParams
 * through SetPasswordPresenter, which is created with this fragment as its IPasswordView. Each of
 * the four result callbacks first dismisses that dialog; onSuccess completes the login with the
 * account, the typed password and the KEY_RESPONSE string.
 */
package com.ralmemex.xmaster;

import android.text.TextUtils;
import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.IPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码页: after a first login (isset_pwd 0) the user sets a password; the login then completes
 * with the answer in KEY_RESPONSE.
 */
public class SetPasswordFragment extends LoginBaseFragment implements IPasswordView {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_set_password;
    }

    @Override
    protected void initView() {
        String account = getLoginActivity().getAccount();
        // A WeChat login types no account: the number is the one the server answered.
        if (TextUtils.isEmpty(account)) {
            try {
                // A missing phoneNum gives an empty string; a JSONException is only logged and
                // leaves account as it was.
                account = new JSONObject(getArguments().getString("KEY_RESPONSE")).optString("phoneNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The model's text is the account later sent as both user name and phone number and handed
        // to onLoginComplete.
        getBinding().setModel(new AccountModel(account));
        getBinding().setHandler(new SetPasswordHandler());
        getBinding().passwordInput.setHint(getString(AccountResources.Strings.account_input_password));
    }

    @Override
    public BasePresenter createPresenter() {
        return new SetPasswordPresenter(context, this);
    }

    @Override
    protected int getFromType() {
        return 11;
    }

    public class SetPasswordHandler {
        public void onSubmitClick() {
            submitPassword();
        }
    }

    protected SetPasswordBinding getBinding() {
        return (SetPasswordBinding) binding;
    }

    private void submitPassword() {
        // Both checks return before showLoadingDialog, so a refused submit leaves no dialog to
        // dismiss.
        if (!checkNetwork()) {
            return;
        }
        String password = getBinding().passwordInput.getInputPassword();
        if (!checkPassword(password)) {
            return;
        }
        showLoadingDialog();
        String phoneNum = getBinding().getModel().getText();
        String json = new AccountParams(context).setUserName(phoneNum).setPhoneNum(phoneNum).setPassword(password).applyShareInfo(context).toJsonString();
        ((SetPasswordPresenter) presenter).setPassword(json);
    }

    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_pwd_success_set, Toast.LENGTH_SHORT).show();
        // Without arguments extraInfo is empty; with arguments but no KEY_RESPONSE key, getString
        // gives null.
        String extraInfo = getArguments() == null ? "" : getArguments().getString("KEY_RESPONSE");
        getLoginActivity().onLoginComplete(getBinding().getModel().getText(), getBinding().passwordInput.getInputPassword(), extraInfo);
    }

    @Override
    public void onRetryLater() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_please_wait_a_moment, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_set_password_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
        showServerError();
    }

    @Override
    public boolean canGoBack() {
        String msg = context.getString(AccountResources.Strings.account_prompt_quit_login_register);
        // Returns true right away; the login activity finishes only from the dialog's action.
        DialogUtils.show(context, msg, () -> getLoginActivity().finish());
        return true;
    }
}
