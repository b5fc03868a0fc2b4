/*
 * Shows a screen whose onCreate only sets the permission-manager title from a string resource.
 */
package com.mibelor.vphone.privacy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mibelor.vphone.main.R

/**
 * The app's permissions screen.
 */
class PermissionManagerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.permission_manager)
    }
}
