/*
 * Observable state of one password field: its text, which starts empty, and a visibility flag,
 * which starts false.
 */
package com.ralmemex.xmaster;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * Text and visibility of a password field.
 */
public class PasswordInputModel extends BaseObservable {
    public final ObservableField<String> text = new ObservableField<>("");
    public final ObservableBoolean visible = new ObservableBoolean(false);
}
