/*
 * Receives an activity result that the host relays back after IController.startActivityForResult.
 */
package com.mibelor.vphone.open;

import android.content.Intent;

public interface ActivityResultCallback {
    void onRequestActivityResult(int requestCode, int resultCode, Intent data);
}
