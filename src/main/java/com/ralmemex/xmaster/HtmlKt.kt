/*
 * Adds a String extension that parses HTML into styled text through HtmlCompat, passing flags,
 * image getter and tag handler straight through.
 */
@file:JvmName("HtmlKt")

package com.ralmemex.xmaster

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.fromHtml(flags: Int, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned = HtmlCompat.fromHtml(this, flags, imageGetter, tagHandler)
