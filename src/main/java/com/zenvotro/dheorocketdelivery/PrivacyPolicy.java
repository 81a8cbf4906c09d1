/*
 * Shows the privacy_policy string resource in a TextView of its layout; nothing else happens here.
 */
package com.zenvotro.dheorocketdelivery;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    TextView privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        privacyPolicy = findViewById(R.id.privacyPolicy);
        // getText keeps any styled markup in the resource, which getString would drop.
        privacyPolicy.setText(getResources().getText(R.string.privacy_policy));
    }
}
