/*
 * Base for data-bound fragments: onCreateView inflates the subclass layout through data binding,
 * and onViewCreated calls initView, then creates and starts the presenter, then calls onViewReady.
 * Taps go through onClick, which drops any tap within 300 ms of the previous one and passes the
 * rest to singleClick, which subclasses override.
 */
package com.galtenor.user.account.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtenor.user.account.AccountListener;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener, AccountListener {

    protected static final String TAG = "com.galtenor.user.account.base.a";

    protected ViewDataBinding binding;

    protected View rootView;

    private long[] clickTimes = new long[2];

    private boolean  presenterStarted = false;

    protected P presenter;

    protected Context context;

    protected AccountListener listener;

    protected FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields point at the host activity and stay null until the fragment is attached.
        this.context = this.activity = getActivity();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        beforeInflate();

        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        rootView = binding.getRoot();
        return rootView;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The presenter is created once per instance and started once, guarded by
        // presenterStarted, so recreating the view after a back-stack return reuses it without a
        // second start().
        if(presenter == null) {
            presenter = createPresenter();
        }
        if(presenter != null && !presenterStarted) {
            presenterStarted = true;
            presenter.start();
        }
        // Routes debounced taps to this fragment's own singleClick override.
        this.listener = this;

        onViewReady();
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void singleClick(final View view) {

    }

    @Override
    public void onClick(View v) {
        // Every tap shifts the timestamps, rejected ones too: taps at 1000, 1200 and 1450 ms give
        // diffs of 200 and 250, so both later taps are rejected. The first tap is compared against
        // 0 and passes.
        clickTimes[0] = clickTimes[1];
        clickTimes[1] = System.currentTimeMillis();

        long diff = clickTimes[1] - clickTimes[0];
        if(diff < 300) {
            Toast.makeText(v.getContext(), "请勿连续点击", Toast.LENGTH_SHORT).show();
        } else {
            if(listener != null) {
                listener.singleClick(v);
            }
        }
    }

    protected void beforeInflate() {}

    protected void onViewReady() {}

    protected abstract void initView();

    protected abstract int getLayoutId();

    public abstract P createPresenter();

    public boolean canReleaseOnDestroy() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canReleaseOnDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
