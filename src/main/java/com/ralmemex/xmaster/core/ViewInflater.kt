/*
 * Declares how to produce a View from an inflater, an optional parent and optional saved state.
 */
package com.ralmemex.xmaster.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface ViewInflater {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
}
