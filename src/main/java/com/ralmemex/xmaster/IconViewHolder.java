/*
 * Holds one quick-start cell. Factory inflates the item layout without attaching it, the
 * constructor looks up the icon and name views once, and bind fills them from an app entry each
 * time the cell is reused.
 */
package com.ralmemex.xmaster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelor.vphone.main.R;
import com.mibelor.vphone.model.ApkInfoWithDrawable;

/**
 * A quick-start cell (layout item_quick_start_app): the app's icon and name. {@link Factory} makes
 * one per cell.
 */
public class IconViewHolder extends RecyclerView.ViewHolder {
    private final ImageView icon;
    private final TextView name;

    public IconViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_app_icon);
        name = itemView.findViewById(R.id.tv_app_name);
    }

    public void bind(ApkInfoWithDrawable info) {
        icon.setImageDrawable(info.drawable);
        // Shows the package name when appName is null.
        name.setText(info.appName != null ? info.appName : info.packageName);
    }

    public static class Factory {
        public IconViewHolder create(ViewGroup parent) {
            // attachToParent is false because RecyclerView adds the cell itself; only the
            // binding's root is kept.
            ItemQuickStartAppBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_quick_start_app, parent, false);
            return new IconViewHolder(binding.getRoot());
        }
    }
}
