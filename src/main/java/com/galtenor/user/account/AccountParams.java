/*
 * Builds the JSON body for account requests. The constructor fetches common parameters from the
 * service locator, and each fluent setter adds one field to that same object and returns this, so
 * calls can chain. applyShareInfo merges fields from stored, encrypted share data, and
 * toJsonString serializes the result once the caller has added every field. Setters print and
 * swallow JSONException, so a failed put leaves that key out and the chain carries on.
 */
package com.galtenor.user.account;

import android.content.Context;
import android.text.TextUtils;

import com.ralmemex.xmaster.CryptoUtils;
import com.ralmemex.xmaster.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountParams {

    /**
     * Holds the common parameters plus every field added so far. All setters write into this one
     * object, so a later put under the same key replaces the earlier value.
     */
    JSONObject params;

    public AccountParams(Context context) {
        params = loadCommonParams(context);
    }

    private JSONObject loadCommonParams(Context context)  {
        return  ServiceLocator.service.getCommonParams(context);
    }

    public AccountParams setPhoneNum(final String phoneNum) {
        try {
            params.put("phoneNum", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams setUserName(final String userName) {
        try {
            params.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams setPassword(final String password) {
        try {
            params.put("pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams setVerifyCode(final String verifyCode) {
        try {
            params.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The value is stored as a JSON number. applyShareInfo also writes "type", as a string, so
     * whichever of the two runs last decides what is sent.
     */
    public AccountParams setType(final int type) {
        try {
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams setCode(final String code) {
        try {
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public AccountParams setMobile(final String mobile) {
        try {
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams setOpenId(final String openId) {
        try {
            params.put("open_id", openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams setWxNickname(final String wxNickname) {
        try {
            params.put("wx_nickname", wxNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AccountParams applyShareInfo(final Context context) {
        // An empty string, the default when nothing is saved, means there is no share data, and
        // params is left untouched.
        String sharedJsonInfo = PreferencesHelper.getInstance(context,"sharePackageInfo").getString("sharedJsonInfo" ,"");
        if (!TextUtils.isEmpty(sharedJsonInfo)) {
            String info = CryptoUtils.decrypt(sharedJsonInfo,"YOUR_SHARE_INFO_KEY","utf-8");

            try {
                // optString gives an empty string for a missing field, so absent share fields are
                // still sent, as empty strings. All four parses come before the first put, so a
                // parse failure skips every put.
                String rid = new JSONObject(info).optString("rid");
                String fromuqid = new JSONObject(info).optString("fromuqid");
                String type = new JSONObject(info).optString("type");
                String fromaid = new JSONObject(info).optString("fromaid");
                params.put("rid",rid);params.put("fromuqid", fromuqid);params.put("type", type);
                params.put("fromaid",fromaid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    public String toJsonString() {
        return params.toString();
    }
}
