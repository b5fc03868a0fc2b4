package com.ralmemex.xmaster;

import androidx.lifecycle.MutableLiveData;

/**
 * Messages from models to the host activity.
 */
public class MessageChannel<T> extends MutableLiveData<T> {
}
