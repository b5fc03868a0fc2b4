/*
 * Inflates activity_main through data binding and puts a LauncherFragment into fl_main_container
 * as the home screen.
 */
package com.mibelor.vphone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.mibelor.vphone.main.R;
import com.ralmemex.xmaster.launcher.LauncherFragment;

/**
 * The app's start screen (MAIN/LAUNCHER): hosts the home screen, {@link LauncherFragment}.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_main);
        // On recreation the fragment manager restores the existing LauncherFragment, so adding
        // another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_container, new LauncherFragment()).commit();
        }
    }
}
