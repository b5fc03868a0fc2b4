/*
 * Collects a phone number for the account-binding step and hands it to the next step. initView
 * binds an empty AccountModel and a BindHandler to the layout, and onPhoneChanged enables the
 * button only while the number is non-empty. onClickNext stores the number on the login activity
 * before showing fragment 41, which reads it back from there. The fragment reports itself as type
 * 40 and creates no presenter.
 */
package com.ralmemex.xmaster;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;

public class BindAccountFragment extends LoginBaseFragment {

    protected BindAccountBinding getBinding() {
        return (BindAccountBinding) binding;
    }

    @Override
    protected void initView() {
        getBinding().setAccount(new AccountModel(""));
        getBinding().setHandler(new BindHandler());
        getBinding().input.requestFocus();
    }

    @Override
    protected void onViewReady() {
        String openId = ViewModelProviders.of(getLoginActivity()).get(LoginArguments.class).getOpenId();
        Log.d(TAG, "initArguments: openId = " + openId);
    }

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_bind_account;
    }

    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            // KEY_FROM reads 0 when absent, so only arrivals from 1 or 41 show fragment 1; any
            // other value still returns true without showing a fragment.
            if (from == 1 || from == 41) {
                getLoginActivity().showFragment(1, buildArgs(), true);
            }
            return true;
        }
        return false;
    }

    @Override
    protected int getFromType() {
        return 40;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public class BindHandler {
        public void onClickNext() {
            getLoginActivity().setPhoneNumber(getBinding().getAccount().getPhoneNumber());
            getLoginActivity().showFragment(41, buildArgs(), false);
        }

        public void onClickClear(AccountModel account) {
            account.setPhoneNumber("");
        }

        public void onPhoneChanged(AccountModel account) {
            getBinding().button.setEnabled(!TextUtils.isEmpty(account.getPhoneNumber()));
        }
    }
}
