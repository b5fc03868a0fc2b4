/*
 * Declares how to build a View from an inflater, an optional parent container and optional saved
 * state.
 */
package com.ralmemex.xmaster.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface ViewCreator {
    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
}
