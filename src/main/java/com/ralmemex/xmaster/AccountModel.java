package com.ralmemex.xmaster;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.galtenor.user.account.BR;

/**
 * The account (phone number) typed on a page, and whether the agreement box is checked. The phone
 * number accessors read and write the same text.
 */
public class AccountModel extends BaseObservable {

    private String text;

    private boolean agreed;

    public AccountModel(String text) {
        this.text = text;
    }

    @Bindable
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(BR.text);
    }

    public String getPhoneNumber() {
        return getText();
    }

    public void setPhoneNumber(String phoneNumber) {
        setText(phoneNumber);
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    /**
     * The account shown at the top of a page; follows the text.
     */
    public String getTip() {
        return text;
    }
}
