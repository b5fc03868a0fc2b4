package com.ralmemex.xmaster;

/**
 * SMS code for binding a phone number to a WeChat sign-in (type 3).
 */
public class BindVerifyCodeProcessor extends VerifyCodeProcessor {
    @Override
    protected int getType() {
        return 3;
    }
}
