package com.galtenor.user.account;

import com.ralmemex.xmaster.SharedPrefs;

/**
 * The preferences wrapper under the account module's name; see {@link SharedPrefs}.
 */
public class PreferencesHelper extends SharedPrefs {
    private PreferencesHelper() {
        super(null, null);
    }
}
