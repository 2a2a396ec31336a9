package com.brilavel.smartknorns.home.me.unallocated;

import androidx.appcompat.app.AppCompatActivity;

public class UnallocatedDeviceListActivity extends AppCompatActivity {
}
