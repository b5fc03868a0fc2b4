package com.ralmemex.xmaster;

import androidx.lifecycle.ViewModel;

/**
 * WeChat identity kept in the login activity's scope between the sign-in and the phone binding.
 */
public class LoginArguments extends ViewModel {

    private String openId;

    private String wxNickname;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }
}
