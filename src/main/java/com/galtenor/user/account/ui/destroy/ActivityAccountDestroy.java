/*
 * Account-destroy screen launched for a result: it reads the account number from its intent, shows
 * it masked, and collects a verification code and an agreement checkbox. PhoneDisplayController is
 * bound into the layout, and its confirm method runs validateAndSubmit. That method checks
 * network, number, code and checkbox in that order, and the first failure stops it with a toast.
 * When every check passes, a loading dialog appears and a code/userName map goes to a
 * DestroyAccountPresenter built with this activity as its DestroyCallback. onSuccess or onError
 * later hides the dialog, and success returns RESULT_OK and closes the screen.
 */
package com.galtenor.user.account.ui.destroy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.contract.DestroyCallback;
import com.galtenor.user.account.contract.DestroyPresenter;
import com.galtenor.user.account.controls.VerifyCodeChecker;
import com.ralmemex.xmaster.ActivityAccountDestroyBinding;
import com.ralmemex.xmaster.DestroyAccountPresenter;
import com.ralmemex.xmaster.LoadingDialog;
import com.ralmemex.xmaster.NetworkChecker;
import com.ralmemex.xmaster.PhoneNumberValidator;
import com.ralmemex.xmaster.VerifyCodeProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销页面
 */
public class ActivityAccountDestroy extends AppCompatActivity implements DestroyCallback {


    private ActivityAccountDestroyBinding binding;
    /**
     * Built in onCreate with this activity as its callback; submitDestroy is its only caller here.
     */
    private DestroyPresenter destroyPresenter;
    /**
     * Read from the key_rid extra, 0 when the extra is absent.
     */
    private int rid;
    /**
     * Account name from the key_phone_number extra; it is null if the extra is missing, which
     * checkPhoneNumber then rejects.
     */
    private String phoneNumber;
    /**
     * Created lazily by the first showProgress and reused afterwards.
     */
    private LoadingDialog loadingDialog;


    /**
     * Extra keys written here must match those read in onCreate; accountName is stored as the
     * phone number and later sent as userName.
     */
    public static void startForResult(Activity activity, int requestCode, int rid, String accountName) {
        Intent intent = new Intent(activity, ActivityAccountDestroy.class);
        intent.putExtra("key_rid", rid);
        intent.putExtra("key_phone_number", accountName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, int rid, String accountName) {
        // requireActivity throws if the fragment is not attached, so call this only while it is.
        Intent intent = new Intent(fragment.requireActivity(), ActivityAccountDestroy.class);
        intent.putExtra("key_rid", rid);
        intent.putExtra("key_phone_number", accountName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyPresenter = new DestroyAccountPresenter(this);
        binding = DataBindingUtil.setContentView(this, AccountResources.Layouts.account_activity_destory);
        Intent intent = getIntent();
        if (intent != null) {
            rid = intent.getIntExtra("key_rid", 0);
            phoneNumber = intent.getStringExtra("key_phone_number");
        }
        String resultTip = getString(AccountResources.Strings.account_destroy_result_tip);
        String resultHighlightTip = getString(AccountResources.Strings.account_destroy_result_tip_highLight);
        SpannableString string = new SpannableString(resultTip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // Colours the first occurrence of the highlight text inside the tip red; if the tip does
        // not contain it, indexOf gives -1 and the tip shows uncoloured.
        int start = resultTip.indexOf(resultHighlightTip);
        if (start != -1) {
            string.setSpan(colorSpan, start, start + resultHighlightTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        binding.resultTip.setText(string);
        // formatPhone returns the controller itself, so the masked text and the confirm action
        // reach the layout through one binding variable.
        PhoneDisplayController phoneDisplayController = new PhoneDisplayController();
        binding.setPhoneDisplayController(phoneDisplayController.formatPhone(phoneNumber));
        binding.verifyCodeView.setPhoneNum(phoneNumber);
        binding.verifyCodeView.setProcessor(new VerifyCodeProcessor());
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result, so the caller sees RESULT_CANCELED.
                onBackPressed();
            }
        });
    }

    @Override
    public void onSuccess() {
        hideProgress();
        // The caller's onActivityResult gets RESULT_OK with its request code; setResult must come
        // before finish for the result to be delivered.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(int errorCode) {
        hideProgress();
        // Code 0 shows the bare server-error text; any other code is appended to it, e.g. code
        // 1002 shows the message followed by 1002.
        if (errorCode == 0) {
            Toast.makeText(this, AccountResources.Strings.account_server_exception, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(AccountResources.Strings.account_server_exception) + errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner, non-static class, so it can reach getResources and validateAndSubmit of the enclosing
     * activity.
     */
    public class PhoneDisplayController {

        public String getMaskedPhone() {
            return maskedPhone;
        }

        private String maskedPhone;

        /**
         * Returns this so the result can go straight into the binding. A null number shows as empty.
         */
        PhoneDisplayController formatPhone(String content) {
            // The resource string is a format template whose placeholder receives the masked
            // number.
            maskedPhone = String.format(getResources().getString(AccountResources.Strings.account_destroy_phone_number),
                    maskPhone(content == null ? "" : content));
            return this;
        }

        private String maskPhone(String phone) {
            // Keeps the first three and last four digits of an 11-digit run and stars the middle
            // four: 13812345678 becomes 138****5678. Input with no such run is returned unchanged.
            String regex = "(\\d{3})\\d{4}(\\d{4})";
            return phone.replaceAll(regex, "$1****$2");
        }

        public void confirm() {
            validateAndSubmit();
        }
    }

    /**
     * The order decides which single toast the user sees: with no network nothing else is checked,
     * and the checkbox is looked at only once the code passes.
     */
    private void validateAndSubmit() {
        if (!checkNetwork()) return;
        if (!checkPhoneNumber()) return;
        if (!checkVerifyCode(binding.verifyCodeView)) return;
        if (!binding.agreeCheckBox.isChecked()) {
            Toast.makeText(this,
                    AccountResources.Strings.account_destroy_need_check, Toast.LENGTH_SHORT).show();
            return;
        }
        submitDestroy();
    }

    /**
     * The dialog goes up before the request starts and is dismissed only in onSuccess or onError;
     * the map carries the entered code and the account taken from the intent.
     */
    private void submitDestroy() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("code", binding.verifyCodeView.getVerifyCode());
        params.put("userName", phoneNumber);
        destroyPresenter.destroy(params);
    }

    private void showProgress() {
        // One dialog per activity; repeated calls reuse it and only refresh its message.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(getString(AccountResources.Strings.account_please_wait_a_moment));
        loadingDialog.show();
    }

    private void hideProgress() {
        // The null and isShowing checks make a callback that arrives with no dialog, or with one
        // already closed, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean checkVerifyCode(VerifyCodeChecker checker) {
        // Statuses 1 to 5 each show their own toast and fail, 99 passes, and any other value fails
        // with no message.
        int status = checker.getVerifyCodeStatus();
        switch (status) {
            case 1:
                Toast.makeText(this, AccountResources.Strings.account_user_verify_code_not_fetched,
                        Toast.LENGTH_SHORT).show();
                return false;
            case 2:
                Toast.makeText(this, AccountResources.Strings.account_user_verify_code_not_input,
                        Toast.LENGTH_SHORT).show();
                return false;

            case 3:
                Toast.makeText(this, AccountResources.Strings.account_user_verify_code_wrong_format,
                        Toast.LENGTH_SHORT).show();
                return false;
            case 4:
                Toast.makeText(this, AccountResources.Strings.account_user_verify_code_not_right,
                        Toast.LENGTH_SHORT).show();
                return false;
            case 5:
                Toast.makeText(this, AccountResources.Strings.account_user_verify_code_over_time,
                        Toast.LENGTH_SHORT).show();
                return false;
            case 99:
                return true;
        }
        return false;
    }

    private boolean checkPhoneNumber() {
        // A null or empty number stops with an input prompt; a non-empty one must still pass
        // PhoneNumberValidator.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this,
                    AccountResources.Strings.account_user_input_phone_number, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PhoneNumberValidator.isPhoneNumber(phoneNumber)) {
            Toast.makeText(this, AccountResources.Strings.account_user_account_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkNetwork() {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, AccountResources.Strings.account_network_unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
