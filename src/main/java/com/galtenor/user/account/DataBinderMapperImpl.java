/*
 * Lets the data-binding runtime turn an inflated account layout into its binding class. The static
 * block fills two tables once, when the class loads: LAYOUT_TAGS maps the tag on each binding
 * layout's root view to that layout's id, and BR_NAMES maps the variable ids of BR to their names.
 * getDataBinder builds a binding only when the view's tag maps to the very id the caller asked
 * for, so a view inflated from another layout gives null. getLayoutId does the reverse lookup from
 * tag to id.
 */
package com.galtenor.user.account;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralmemex.xmaster.ActivityAccountDestroyBinding;
import com.ralmemex.xmaster.BindAccountBinding;
import com.ralmemex.xmaster.InputAccountBinding;
import com.ralmemex.xmaster.LoginVipBinding;
import com.ralmemex.xmaster.LoginWithCodeBinding;
import com.ralmemex.xmaster.LoginWithPasswordBinding;
import com.ralmemex.xmaster.PasswordInputBinding;
import com.ralmemex.xmaster.RegisterBinding;
import com.ralmemex.xmaster.ResetNewPasswordBinding;
import com.ralmemex.xmaster.ResetPasswordBinding;
import com.ralmemex.xmaster.ResetPasswordVerifyCodeBinding;
import com.ralmemex.xmaster.SetPasswordBinding;
import com.ralmemex.xmaster.TipBinding;
import com.ralmemex.xmaster.VerifyCodeBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Data-binding mapper of the account module: its layouts to their binding classes, and its
 * variable ids ({@link BR}) to names. The app's mapper lists it among its dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys look like "layout/account_fragment_register_0"; fourteen entries, one per binding
     * layout.
     */
    private static final Map<String, Integer> LAYOUT_TAGS = new HashMap<>();

    /**
     * Index is the BR constant, value its name.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        // account_activity_login is not registered, so no binding is ever built for it.
        layout("account_activity_destory", AccountResources.Layouts.account_activity_destory);
        layout("account_fragment_bind_account", AccountResources.Layouts.account_fragment_bind_account);
        layout("account_fragment_reset_password", AccountResources.Layouts.account_fragment_reset_password);
        layout("account_fragment_reset_pwd_new_pwd", AccountResources.Layouts.account_fragment_reset_pwd_new_pwd);
        layout("account_fragment_reset_pwd_verify_code", AccountResources.Layouts.account_fragment_reset_pwd_verify_code);
        layout("account_fragment_verify_account", AccountResources.Layouts.account_fragment_verify_account);
        layout("account_fragment_input_account", AccountResources.Layouts.account_fragment_input_account);
        layout("account_fragment_login_vip", AccountResources.Layouts.account_fragment_login_vip);
        layout("account_fragment_login_with_code", AccountResources.Layouts.account_fragment_login_with_code);
        layout("account_fragment_login_with_pwd", AccountResources.Layouts.account_fragment_login_with_pwd);
        layout("account_fragment_register", AccountResources.Layouts.account_fragment_register);
        layout("account_fragment_set_password", AccountResources.Layouts.account_fragment_set_password);
        layout("account_layout_login_account", AccountResources.Layouts.account_layout_login_account);
        layout("account_layout_password_input", AccountResources.Layouts.account_layout_password_input);
        // Position must equal the BR value: names[3] is "loginListener" and BR.loginListener is 3,
        // names[9] is "phoneDisplayController" and BR.phoneDisplayController is 9. A new BR id
        // needs its name at the same index.
        String[] names = {"_all", "accountModel", "handler", "loginListener", "model", "passwordActions", "text", "verifyListener", "viewModel", "phoneDisplayController"};
        for (int i = 0; i < names.length; i++) {
            BR_NAMES.put(i, names[i]);
        }
    }

    /**
     * Only the "_0" tag is registered, so each layout is matched only through that one tag.
     */
    private static void layout(String name, int id) {
        LAYOUT_TAGS.put("layout/" + name + "_0", id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // An unknown tag gives null from the map, and equals(null) is false, so it returns null. A
        // view tagged "layout/account_fragment_register_0" passes with the register id but fails
        // with the login_vip id.
        if (tag == null || !Integer.valueOf(layoutId).equals(LAYOUT_TAGS.get(tag))) {
            return null;
        }
        // Every layout in LAYOUT_TAGS has a branch here; some binding names differ from their
        // layout, as account_layout_login_account gives TipBinding and
        // account_fragment_verify_account gives VerifyCodeBinding.
        if (layoutId == AccountResources.Layouts.account_fragment_input_account) {
            return new InputAccountBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_login_vip) {
            return new LoginVipBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_login_with_code) {
            return new LoginWithCodeBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_login_with_pwd) {
            return new LoginWithPasswordBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_register) {
            return new RegisterBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_set_password) {
            return new SetPasswordBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_layout_login_account) {
            return new TipBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_layout_password_input) {
            return new PasswordInputBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_activity_destory) {
            return new ActivityAccountDestroyBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_bind_account) {
            return new BindAccountBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_reset_password) {
            return new ResetPasswordBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_reset_pwd_new_pwd) {
            return new ResetNewPasswordBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_reset_pwd_verify_code) {
            return new ResetPasswordVerifyCodeBinding(component, view);
        } else if (layoutId == AccountResources.Layouts.account_fragment_verify_account) {
            return new VerifyCodeBinding(component, view);
        }
        // Reached only if a layout is added to LAYOUT_TAGS without a branch above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No account layout binds several root views, so this always gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, which is never a valid resource id.
        Integer id = tag == null ? null : LAYOUT_TAGS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside 0 to 9 give null.
        return BR_NAMES.get(id);
    }
}
