package com.ralmemex.xmaster;

/**
 * SMS code for resetting the password (type 2).
 */
public class ResetVerifyCodeProcessor extends VerifyCodeProcessor {
    @Override
    protected int getType() {
        return 2;
    }
}
