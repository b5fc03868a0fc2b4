package com.ralmemex.xmaster.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ralmemex.xmaster.ActivityHost;
import com.ralmemex.xmaster.PermissionModel;

import java.util.List;

/**
 * Runtime permission requests through the activity's model host, answered by one callback:
 * all granted, some denied, or some denied with "don't ask again".
 */
public final class PermissionHelper {

    public interface Callback {
        void onDenied(List<String> permissions);

        void onPermanentlyDenied(List<String> permissions);

        void onGranted();
    }

    private PermissionHelper() {
    }

    public static void requestPermissions(Callback callback, ActivityHost host, Context context, String[] permissions) {
        host.getModelHost().requestPermission(new PermissionModel(permissions)).getResultObservable()
                .addObserver(event -> {
                    if (event.isAllGranted()) {
                        callback.onGranted();
                    } else if (event.isRationaleNeeded()) {
                        callback.onPermanentlyDenied(event.getDenied());
                    } else {
                        callback.onDenied(event.getDenied());
                    }
                });
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
