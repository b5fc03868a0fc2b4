package com.galtenor.user.account;

import android.view.View;

/**
 * Receives the clicks that the base activity and fragment let through their repeat-click filter.
 */
public interface AccountListener {
    void singleClick(View view);
}
