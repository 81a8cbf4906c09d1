/*
 * Shows the exchange delivery screen from its layout, binding no views and handling no input.
 */
package com.zenvotro.dheorocketdelivery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ExchangeDeliveryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_delivery);
    }
}
