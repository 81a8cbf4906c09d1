/*
 * Hosts the accounting screen. It reads a pin from Helper once on creation, fills a swipeable
 * pager with three fragments for couriers, clients and balance, and links the pager to a tab
 * strip. The fragments read the pin back through getPin, and the toolbar's navigation button opens
 * the dashboard.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class AccountingActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    private String pin;
    Helper helper = new Helper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting);

        // Read before the pager is set up, so fragments created through the adapter can fetch it
        // with getPin.
        pin = helper.getPin();

        toolbar = findViewById(R.id.toolbar);

        viewPager = findViewById(R.id.viewPager_id);
        AccountingAdapter adapter = new AccountingAdapter(getSupportFragmentManager());

        adapter.addFragment(new AccountingFragmentCouriers(), "Couriers");
        adapter.addFragment(new AccountingFragmentClients(), "Clients");
        adapter.addFragment(new AccountingFragmentBalance(), "Balance");

        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Starts DashboardActivity as a new activity; this activity is not finished here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
            }
        });
    }

    public String getPin() {
        return pin;
    }
}
