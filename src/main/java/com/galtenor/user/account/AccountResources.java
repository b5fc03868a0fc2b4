/*
 * Gathers the account module's layout, view id, drawable and string resource ids in one place,
 * each copied from the app's generated R class. The nested classes only group the ids by resource
 * type and hold no state. ActivityLogin reads its own layout and the page container id from here,
 * DataBinderMapperImpl keys its layout table by these layout ids, and VerifyCodeChecker takes its
 * button label, countdown text and failure message from the Strings group.
 */
package com.galtenor.user.account;

import com.mibelor.vphone.main.R;

/**
 * Resource ids of the account module, handed out from the app's R.
 */
public final class AccountResources {

    /**
     * Layout ids. DataBinderMapperImpl registers fourteen of these fifteen; account_activity_login
     * is the one it leaves out, and ActivityLogin returns it from getLayoutId as the activity's
     * own layout.
     */
    public static final class Layouts {
        /**
         * The value is whatever R assigns, so a layout renamed or removed in R breaks compilation
         * here rather than at run time.
         */
        public static final int account_activity_destory = R.layout.account_activity_destory;
        public static final int account_activity_login = R.layout.account_activity_login;
        public static final int account_fragment_bind_account = R.layout.account_fragment_bind_account;
        public static final int account_fragment_input_account = R.layout.account_fragment_input_account;
        public static final int account_fragment_login_vip = R.layout.account_fragment_login_vip;
        public static final int account_fragment_login_with_code = R.layout.account_fragment_login_with_code;
        public static final int account_fragment_login_with_pwd = R.layout.account_fragment_login_with_pwd;
        public static final int account_fragment_register = R.layout.account_fragment_register;
        public static final int account_fragment_reset_password = R.layout.account_fragment_reset_password;
        public static final int account_fragment_reset_pwd_new_pwd = R.layout.account_fragment_reset_pwd_new_pwd;
        public static final int account_fragment_reset_pwd_verify_code = R.layout.account_fragment_reset_pwd_verify_code;
        public static final int account_fragment_set_password = R.layout.account_fragment_set_password;
        public static final int account_fragment_verify_account = R.layout.account_fragment_verify_account;
        public static final int account_layout_login_account = R.layout.account_layout_login_account;
        public static final int account_layout_password_input = R.layout.account_layout_password_input;
    }

    /**
     * View ids inside the inflated layouts.
     */
    public static final class Ids {
        /**
         * The container ActivityLogin replaces each page into and reads the current page back
         * from. Changing it changes where every page is shown and what onBackPressed and the
         * re-creation check see as the current page.
         */
        public static final int account_container = R.id.account_container;
        public static final int pi_pwd = R.id.pi_pwd;
        public static final int vcc_checker = R.id.vcc_checker;
    }

    /**
     * Drawable ids, grouped here so the module reads them without touching R.
     */
    public static final class Drawables {
        public static final int account_eye_open = R.drawable.account_eye_open;
        public static final int account_eye_close = R.drawable.account_eye_close;
    }

    /**
     * String ids for the account pages' prompts, tips and errors.
     */
    public static final class Strings {
        public static final int account_check_account_pwd = R.string.account_check_account_pwd;
        public static final int account_destroy_need_check = R.string.account_destroy_need_check;
        public static final int account_destroy_phone_number = R.string.account_destroy_phone_number;
        public static final int account_destroy_result_tip = R.string.account_destroy_result_tip;
        public static final int account_destroy_result_tip_highLight = R.string.account_destroy_result_tip_highLight;
        public static final int account_prompt_quit_modify_password = R.string.account_prompt_quit_modify_password;
        public static final int account_prompt_quit_modify_pwd = R.string.account_prompt_quit_modify_pwd;
        public static final int account_two_unlike = R.string.account_two_unlike;
        public static final int account_user_phone_num_un_bound = R.string.account_user_phone_num_un_bound;
        public static final int account_user_pwd_reset_failed = R.string.account_user_pwd_reset_failed;
        public static final int account_user_pwd_success_reset = R.string.account_user_pwd_success_reset;
        public static final int account_wx_has_bound = R.string.account_wx_has_bound;
        /**
         * VerifyCodeChecker shows this on its send button at start and again once the countdown
         * reaches zero.
         */
        public static final int account_get_verify_code = R.string.account_get_verify_code;
        public static final int account_input_password = R.string.account_input_password;
        public static final int account_login_success = R.string.account_login_success;
        public static final int account_network_unavailable = R.string.account_network_unavailable;
        public static final int account_no_register = R.string.account_no_register;
        public static final int account_please_wait_a_moment = R.string.account_please_wait_a_moment;
        public static final int account_prompt_quit_login_register = R.string.account_prompt_quit_login_register;
        public static final int account_prompt_quit_login_with_code = R.string.account_prompt_quit_login_with_code;
        public static final int account_prompt_quit_login_with_pwd = R.string.account_prompt_quit_login_with_pwd;
        public static final int account_register_failed = R.string.account_register_failed;
        /**
         * VerifyCodeChecker toasts this when the processor reports that sending a code failed.
         */
        public static final int account_server_exception = R.string.account_server_exception;
        public static final int account_set_password_failed = R.string.account_set_password_failed;
        public static final int account_user_account_error = R.string.account_user_account_error;
        public static final int account_user_input_password = R.string.account_user_input_password;
        public static final int account_user_input_phone_number = R.string.account_user_input_phone_number;
        public static final int account_user_password_format_error = R.string.account_user_password_format_error;
        public static final int account_user_pwd_success_set = R.string.account_user_pwd_success_set;
        /**
         * A format string: VerifyCodeChecker fills it with the seconds left, for example 59 just
         * after a code was sent.
         */
        public static final int account_user_verify_code_countdown = R.string.account_user_verify_code_countdown;
        public static final int account_user_verify_code_not_fetched = R.string.account_user_verify_code_not_fetched;
        public static final int account_user_verify_code_not_input = R.string.account_user_verify_code_not_input;
        public static final int account_user_verify_code_not_right = R.string.account_user_verify_code_not_right;
        public static final int account_user_verify_code_over_time = R.string.account_user_verify_code_over_time;
        public static final int account_user_verify_code_wrong_format = R.string.account_user_verify_code_wrong_format;
    }
}
