/*
 * Single shared instance whose vibrate looks up the system vibrator from VirtualSpaceManager's app
 * context on each call and vibrates once for the given time. It uses VibrationEffect on Android O
 * and later and the older long overload before that.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.galtenor.vmlib.VirtualSpaceManager;

/**
 * Plays the guest's vibration requests on the host vibrator.
 */
public class VibratorController {

    private static final VibratorController INSTANCE = new VibratorController();

    public static VibratorController getInstance() {
        return INSTANCE;
    }

    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) VirtualSpaceManager.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // createOneShot rejects a non-positive duration, so such calls stop here along with the
        // missing-vibrator case.
        if (vibrator == null || milliseconds <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
