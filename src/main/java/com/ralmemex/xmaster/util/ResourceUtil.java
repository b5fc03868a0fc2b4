/*
 * Resolves a resource name to its id in the app's own package at run time and, for strings, string
 * arrays, colours, drawables and layouts, goes on to load what that id points to. Every typed
 * helper passes through getIdentifier, so a missing name reaches each loader as id 0. Only
 * getDrawable checks for that 0; the other loaders pass it straight to the framework.
 */
package com.ralmemex.xmaster.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Looks the app's resources up by name at run time (Resources.getIdentifier in the app's package).
 * An unknown name gives id 0.
 */
public class ResourceUtil {

    /**
     * The lookup runs only in the package the context reports, so a name defined solely under
     * another package is not found and gives 0.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * Same lookup as getLayoutId under a second name, as getViewId is for getId; both names give
     * the same id.
     */
    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getAttrId(Context context, String name) {
        return getIdentifier(context, name, "attr");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and Context.getString(0) throws Resources.NotFoundException
        // rather than returning null.
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static String[] getStringArray(Context context, String name) {
        return context.getResources().getStringArray(getIdentifier(context, name, "array"));
    }

    public static int getColor(Context context, String name) {
        // As with strings, id 0 from an unknown name makes ContextCompat.getColor throw
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, getIdentifier(context, name, "color"));
    }

    /** The named drawable, or null when the app has none of that name. */
    public static Drawable getDrawable(Context context, String name) {
        int id = getIdentifier(context, name, "drawable");
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /** The named layout, inflated without a parent. */
    public static View getLayoutView(Context context, String name) {
        // With no parent, no LayoutParams are generated for the root, so the layout_ attributes on
        // the layout's root element are dropped; an unknown name gives id 0 and inflate throws.
        return LayoutInflater.from(context).inflate(getLayoutId(context, name), null);
    }
}
