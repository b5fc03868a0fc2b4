package com.galtenor.user.account.contract;

/**
 * The new-password page's view: the password callbacks of {@link IPasswordView}.
 */
public interface IChangePasswordView extends IPasswordView {
}
