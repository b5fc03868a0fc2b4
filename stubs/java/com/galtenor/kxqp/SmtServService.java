package com.galtenor.kxqp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * STAND-IN for the service the home screen starts by name at every start; what the real one does is
 * not known here, so it does nothing.
 */
public class SmtServService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
