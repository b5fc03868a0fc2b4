/*
 * Shows a screen whose onCreate only sets the pairing-tutorial title from a string resource.
 */
package com.mibelor.vphone.module.mine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mibelor.vphone.main.R

/**
 * The pairing tutorial screen.
 */
class PairingTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pairing_tutorial)
    }
}
