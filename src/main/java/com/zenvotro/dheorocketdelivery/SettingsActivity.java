/*
 * Loads the settings layout and binds two switches from it to fields, without attaching listeners
 * or reading or saving their state.
 */
package com.zenvotro.dheorocketdelivery;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    Switch auto_image_load, auto_pending_list_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        auto_image_load = findViewById(R.id.auto_image_load);
        auto_pending_list_load = findViewById(R.id.switchAutoPendingListLoad);
    }
}
