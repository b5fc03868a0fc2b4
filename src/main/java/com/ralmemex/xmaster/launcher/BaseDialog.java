/*
 * Base for centred dialogs that span the display width. onCreate builds the content view from the
 * layout id a subclass returns or, when that is -1, from the view ResourceUtils builds for the
 * getDialogTheme name; it then sizes the window and passes the view to initViews. Subclasses
 * override the layout, size and margin hooks. attached tracks whether the window is currently
 * attached.
 */
package com.ralmemex.xmaster.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ralmemex.xmaster.DimenUtils;
import com.ralmemex.xmaster.ResourceUtils;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    private View contentView;
    public boolean attached = false;

    public BaseDialog(Context context) {
        this(context, ResourceUtils.getStyleId(context, "custom_dialog_theme"));
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResId = getLayoutResId();
        if (layoutResId != -1) {
            contentView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        } else {
            contentView = ResourceUtils.getLayoutView(getContext(), getDialogTheme());
        }
        setContentView(contentView);

        WindowManager windowManager = getWindow().getWindowManager();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = calcWidth(windowManager);
        layoutParams.height = calcHeight(windowManager);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        // Called last, so subclasses look up views in a content view that is already set and
        // sized.
        initViews(contentView);
    }

    protected int getLayoutResId() {
        return -1;
    }

    /**
     * Display width minus both margin hooks converted by DimenUtils.dp2px; if 20 dp converts to 60
     * px on a 1080 px display, the result is 1080 - 60 - 60 = 960.
     */
    protected int calcWidth(WindowManager windowManager) {
        return windowManager.getDefaultDisplay().getWidth() - DimenUtils.dp2px(getContext(), getHorizontalMarginDp()) - DimenUtils.dp2px(getContext(), getVerticalMarginDp());
    }

    protected int calcHeight(WindowManager windowManager) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected abstract void initViews(View contentView);

    public String getDialogTheme() {
        return "";
    }

    public int getHorizontalMarginDp() {
        return 20;
    }

    public int getVerticalMarginDp() {
        return 20;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
