package com.mibelor.vphone;

import android.app.Application;

import com.galtenor.vmlib.VirtualSpaceManager;
import com.ralmemex.xmaster.ControllerStatsReporter;

/**
 * The app's Application: sets up what the code reads at start.
 */
public class VPhoneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.attach(this);
        VirtualSpaceManager.attachAppContext(this);
        Logger.install(new ControllerStatsReporter());
    }
}
