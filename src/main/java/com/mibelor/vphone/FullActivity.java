/*
 * Shows a running virtual space full screen: the VirtualSpaceInfo from the launching intent
 * becomes a VirtualSpace, and a VirtualSpaceController drives it through a SurfaceView that fills
 * a black FrameLayout. onCreate opens the controller socket server before starting the space, then
 * hands this activity and its controller to ControllerService's default instance; onResume hands
 * them over again and onDestroy takes them back. Keys, activity results and permission results go
 * to the controller or the service first and reach the framework only when they are not consumed.
 * isResumed is one static flag shared by every instance.
 */
package com.mibelor.vphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galtenor.vmlib.space.VirtualSpace;
import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.mibelor.vphone.ipc.socket.MessageCenter;
import com.mibelor.vphone.socket.ControllerService;
import com.ralmemex.xmaster.VirtualSpaceController;

/**
 * Full-screen host of a running virtual space: shows its display on a SurfaceView, feeds it touch
 * and keys, and lends itself to ControllerService while it is on screen.
 */
public class FullActivity extends Activity {

    /** True while this screen is in the foreground. */
    public static boolean isResumed;

    private VirtualSpace space;
    private VirtualSpaceController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The intent extra under VirtualSpaceInfo.INTENT_KEY is the only source of which space
        // this screen runs.
        VirtualSpaceInfo info = (VirtualSpaceInfo) getIntent().getSerializableExtra(VirtualSpaceInfo.INTENT_KEY);
        space = new VirtualSpace(info);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The controller gets the whole display's pixel size, e.g. 1080 x 2400, the same area the
        // MATCH_PARENT surface fills in this full-screen window.
        controller = new VirtualSpaceController(space, metrics.widthPixels, metrics.heightPixels, surfaceView, true);
        // The virtual phone calls the host controller on this socket once it boots.
        MessageCenter.getInstance().getServer(ControllerService.SOCKET_NAME);
        // Started only after the server above is open, so the booting phone finds the socket it
        // calls.
        space.start();
        ControllerService.getDefault().attach(this, controller);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The service gets this activity and controller again on every return to the front, not
        // only at creation.
        ControllerService.getDefault().attach(this, controller);
    }

    @Override
    protected void onPause() {
        // Cleared before the framework's pause runs, so readers of the static flag see false as
        // soon as pausing starts.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The same controller given to attach is handed back before the activity is torn down.
        ControllerService.getDefault().detach(this, controller);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only keys the controller returns false for get the default handling, such as Back
        // finishing the activity.
        return controller.onKeyEvent(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A false return means the request was not the service's, so the framework handles it as
        // usual.
        if (!ControllerService.getDefault().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!ControllerService.getDefault().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
