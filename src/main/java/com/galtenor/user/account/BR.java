package com.galtenor.user.account;

/**
 * Binding variable ids of the account module. {@code _all} is 0, the id BaseObservable uses for a
 * whole-object change.
 */
public class BR {
    public static final int _all = 0;
    public static final int accountModel = 1;
    public static final int handler = 2;
    public static final int loginListener = 3;
    public static final int model = 4;
    public static final int passwordActions = 5;
    public static final int text = 6;
    public static final int verifyListener = 7;
    public static final int viewModel = 8;
    public static final int phoneDisplayController = 9;
}
