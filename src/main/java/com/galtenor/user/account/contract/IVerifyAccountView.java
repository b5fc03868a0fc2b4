package com.galtenor.user.account.contract;

/**
 * The WeChat bind page's view: the callbacks of {@link WxLoginView}.
 */
public interface IVerifyAccountView extends WxLoginView {
}
