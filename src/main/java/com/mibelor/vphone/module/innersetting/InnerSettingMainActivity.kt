package com.mibelor.vphone.module.innersetting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mibelor.vphone.main.R

/**
 * The virtual phone's inner settings screen; callers say where they come from in "from_type".
 */
class InnerSettingMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.inner_setting)
    }
}
