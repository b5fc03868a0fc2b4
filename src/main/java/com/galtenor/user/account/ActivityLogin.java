/*
 * Hosts the account flow's pages as fragments in one container and routes between them by page
 * number. Pages call back into it to move to another page, share the account and phone number
 * typed so far, show a loading dialog while a request runs and report a finished login. The first
 * page comes from the KEY_PAGE extra, defaulting to 1, and is created only when the container is
 * empty. onLoginComplete stores the user through UserDataViewModel before setting RESULT_OK and
 * finishing, and a back press is offered to the current LoginBaseFragment before the activity acts
 * on it.
 */
package com.galtenor.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.GSBaseActivity;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.ralmemex.xmaster.BindAccountFragment;
import com.ralmemex.xmaster.InputAccountFragment;
import com.ralmemex.xmaster.LoadingDialog;
import com.ralmemex.xmaster.LoginVipFragment;
import com.ralmemex.xmaster.LoginWithCodeFragment;
import com.ralmemex.xmaster.LoginWithPasswordFragment;
import com.ralmemex.xmaster.RegisterFragment;
import com.ralmemex.xmaster.ResetNewPasswordFragment;
import com.ralmemex.xmaster.ResetPasswordFragment;
import com.ralmemex.xmaster.ResetPasswordVerifyCodeFragment;
import com.ralmemex.xmaster.ResourceUtils;
import com.ralmemex.xmaster.SetPasswordFragment;
import com.ralmemex.xmaster.VerifyAccountFragment;
import com.ralmemex.xmaster.launcher.UserDataViewModel;

/**
 * The account screen: one page at a time, chosen by number (1 account entry, 10 register, 11 set
 * password, 20 password login, 21 code login, 22 VIP login; 2, 30, 31, 40 and 41 are the reset
 * password and WeChat pages). It holds the account and phone number the pages share, and ends with
 * RESULT_OK once a login is complete and the user saved.
 */
public class ActivityLogin extends GSBaseActivity<BasePresenter> {

    /**
     * Intent extra with the page number to open first; read in initView with default 1.
     */
    private static final String KEY_PAGE = "KEY_PAGE";

    /**
     * Intent extra with an account to prefill; absent gives null.
     */
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    /**
     * Shared by the pages through setAccount and getAccount; seeded from the intent in initView.
     */
    private String account;

    /**
     * Set only through setPhoneNumber, so it stays null until a page sets it.
     */
    private String phoneNumber;

    /**
     * Created in initView, so the loading calls below must run only after initView.
     */
    private LoadingDialog loadingDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityLogin.class);
        // A context that is not an Activity has no task to join, and Android then requires
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller's extras become the intent's, so an int under "KEY_PAGE" in them picks the first
     * page; the caller gets RESULT_OK only through onLoginComplete.
     */
    public static void startForResult(Activity activity, int requestCode, Bundle extras) {
        activity.startActivityForResult(buildIntent(activity, extras), requestCode);
    }

    /**
     * requireContext throws if the fragment is not attached; the result goes to the fragment's own
     * onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestCode, Bundle extras) {
        fragment.startActivityForResult(buildIntent(fragment.requireContext(), extras), requestCode);
    }

    /**
     * Opens page 2 (change password) for userName.
     */
    public static void startResetPassword(Context context, String userName) {
        // Same flag rule as start; no result is requested on this path.
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra(KEY_PAGE, 2);
        intent.putExtra(KEY_ACCOUNT, userName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, ActivityLogin.class);
        // Null extras leave the intent bare, which opens page 1 with no account.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen creates no presenter; the base class receives null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_activity_login;
    }

    @Override
    protected void initView() {
        // Created before the first page is added, so a page may call showLoadingDialog as soon as
        // it starts.
        loadingDialog = new LoadingDialog(this);
        // Read again each time initView runs, replacing any value set through setAccount before
        // that.
        account = getIntent().getStringExtra(KEY_ACCOUNT);
        // A re-created activity gets its page back from the fragment manager.
        if (currentPage() == null) {
            // With no KEY_PAGE extra this opens page 1; it goes forward, so no custom animation is
            // set.
            switchFragment(getIntent().getIntExtra(KEY_PAGE, 1), null, false);
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean needAnimation() {
        return true;
    }

    /**
     * Clicks the base class passes through are not handled by this activity.
     */
    @Override
    public void singleClick(View view) {
    }

    /**
     * Builds a new page instance on every call; each number maps to exactly one page class.
     */
    private Fragment createPage(int page) {
        switch (page) {
            case 1:
                return new InputAccountFragment();
            case 2:
                return new ResetPasswordFragment();
            case 10:
                return new RegisterFragment();
            case 11:
                return new SetPasswordFragment();
            case 20:
                return new LoginWithPasswordFragment();
            case 21:
                return new LoginWithCodeFragment();
            case 22:
                return new LoginVipFragment();
            case 30:
                return new ResetPasswordVerifyCodeFragment();
            case 31:
                return new ResetNewPasswordFragment();
            case 40:
                return new BindAccountFragment();
            case 41:
                return new VerifyAccountFragment();
            default:
                // Any other number, such as 3, gives null, which switchFragment takes as nothing
                // to do.
                return null;
        }
    }

    /**
     * Shows page with args; back is true on a move back, which slides the other way.
     */
    public void switchFragment(int page, Bundle args, boolean back) {
        Fragment fragment = createPage(page);
        // An unknown page leaves the current page in place; on first start it leaves the container
        // empty.
        if (fragment == null) {
            return;
        }
        // Args may be null, in which case the page gets no arguments.
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (back) {
            // The two animations are looked up by name through ResourceUtils; forward moves keep
            // the default transition.
            transaction.setCustomAnimations(ResourceUtils.getAnimId(this, "slide_left_in"), ResourceUtils.getAnimId(this, "slide_right_out"));
        }
        // replace removes the previous page and adds nothing to the back stack, so Back never pops
        // through pages here. commitAllowingStateLoss lets a switch that arrives after state was
        // saved go through instead of throwing, though such a switch may not survive re-creation.
        transaction.replace(AccountResources.Ids.account_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Same as switchFragment.
     */
    public void showFragment(int page, Bundle args, boolean back) {
        switchFragment(page, args, back);
    }

    private Fragment currentPage() {
        // Null before the first page is committed; initView and onBackPressed both rely on this.
        return getSupportFragmentManager().findFragmentById(AccountResources.Ids.account_container);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * A request is running.
     */
    public void showLoadingDialog() {
        // isFinishing keeps the dialog off a window that is going away; isShowing keeps a second
        // show from stacking.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The request has answered.
     */
    public void dismissLoadingDialog() {
        // Safe to call when nothing is showing, as onDestroy does.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same as showLoadingDialog.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Saves the user and ends the screen with RESULT_OK.
     */
    public void onLoginComplete(String account, String password, String extraInfo) {
        // The parameter account shadows the field, so the value saved is the one passed in, not
        // the field's. The view model is scoped to this activity.
        new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(UserDataViewModel.class).saveUser(account, password, extraInfo);
        // Set before finish so the caller sees RESULT_OK; leaving any other way keeps the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    public void finishLogin(String account, String password, String extraInfo) {
        onLoginComplete(account, password, extraInfo);
    }

    @Override
    public void onBackPressed() {
        Fragment page = currentPage();
        // A true answer from the page consumes the press and keeps the activity open.
        if (page instanceof LoginBaseFragment && ((LoginBaseFragment) page).canGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away so the dialog does not outlive the activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
