/*
 * Holds its own copy of the app list and an expanded flag that sets how many rows getItemCount
 * exposes. Row views come from the first factory given to register, which must happen before the
 * RecyclerView asks for a holder. AppIconDragCallback calls moveItem during drags, and only lets a
 * long press start a drag once the grid is expanded.
 */
package com.ralmemex.xmaster.launcher;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelor.vphone.model.ApkInfoWithDrawable;
import com.ralmemex.xmaster.IconViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The quick-start grid. Collapsed it shows the first {@link #COLLAPSED_COUNT} apps; a long press
 * expands it to all apps, which can then be dragged into another order. A tap on an app with a
 * package reports that package.
 */
public class AppIconAdapter extends RecyclerView.Adapter<IconViewHolder> {
    static final int COLLAPSED_COUNT = 6;

    public interface OnItemClickListener {
        void onItemClick(String packageName);
    }

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final List<ApkInfoWithDrawable> items;
    /**
     * Insertion order is kept, so the first registered factory stays the one used; registering the
     * same class again replaces its factory in place.
     */
    private final Map<Class<?>, IconViewHolder.Factory> factories = new LinkedHashMap<>();
    private OnItemClickListener listener;
    private boolean expanded;

    public AppIconAdapter(Activity activity, RecyclerView recyclerView, List<ApkInfoWithDrawable> items) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // A copy, so addItem and moveItem never change the caller's list.
        this.items = new ArrayList<>(items);
    }

    public void register(Class<?> type, IconViewHolder.Factory factory) {
        factories.put(type, factory);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        notifyDataSetChanged();
    }

    public void collapse() {
        expanded = false;
        notifyDataSetChanged();
        // Rows past the sixth disappear on collapse, so the view returns to the top.
        recyclerView.scrollToPosition(0);
    }

    /** Puts the app in front. */
    public void addItem(ApkInfoWithDrawable info) {
        items.add(0, info);
        notifyDataSetChanged();
    }

    void moveItem(int from, int to) {
        // Swaps the two items: from 1 to 3 on [A, B, C, D] gives [A, D, C, B].
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return factories.values().iterator().next().create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        ApkInfoWithDrawable info = items.get(position);
        holder.bind(info);
        // The listener is read at click time, so one set later still applies; items without a
        // package name do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && info.packageName != null) {
                listener.onItemClick(info.packageName);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (!expanded) {
                expand();
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return expanded ? items.size() : Math.min(items.size(), COLLAPSED_COUNT);
    }
}
