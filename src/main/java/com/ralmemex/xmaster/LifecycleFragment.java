/*
 * Headless retained fragment that is the LifecycleOwner for the dispatcher's observers and that
 * receives permission and activity results. onCreate builds the ModelHost. onActivityCreated
 * attaches the host, which registers its queue observers. The start, resume and stop callbacks
 * move the lifecycle, so LiveData delivers queued models only while the fragment is started.
 * onDetach releases the bound targets and marks the lifecycle DESTROYED. Results whose request
 * code is 100 are forwarded to the dispatcher.
 */
package com.ralmemex.xmaster;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 这是一个内部Fragment用于同像androidx一样处理activity中的生命周期，无需被外部使用
 */
public class LifecycleFragment extends Fragment implements LifecycleOwner {

    private ModelHost host;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);//生命周期注册器


    public ModelHost getModelHost() {
        return host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the same ModelHost, with its queues and cached models, across
        // activity recreation.
        setRetainInstance(true);
        host = new ModelHost();
        lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        // The host is attached only after the state is CREATED. Observers registered here receive
        // queued models once onStart moves the state to STARTED.
        host.attach(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        host.detach();
        // Per LiveData's rules, moving the owner to DESTROYED removes every observer registered
        // with this fragment.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    /**
     * 当权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code the dispatcher passes to PermissionUtils.requestPermissions, so
        // results for any other code are ignored.
        if (requestCode == 100) {
            ModelHost host = this.host;
            if (host != null) {
                host.getDispatcher().dispatchPermissionResult(permissions, grantResults);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the code used by ModelDispatcher's fragment.startActivityForResult call.
        if (requestCode == 100) {
            ModelHost host = this.host;
            if (host != null) {
                host.getDispatcher().dispatchActivityResult(resultCode, data);
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


}
