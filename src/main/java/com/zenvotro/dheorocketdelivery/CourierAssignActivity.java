/*
 * Shows the courier assignment screen and binds its profile image and courier spinner, but fills
 * neither view and sets no listeners.
 */
package com.zenvotro.dheorocketdelivery;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

public class CourierAssignActivity extends AppCompatActivity {

    private ImageView proPic;
    private Spinner courierList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_assign);
        proPic = findViewById(R.id.proPic);
        courierList = findViewById(R.id.courierList);
    }
}
