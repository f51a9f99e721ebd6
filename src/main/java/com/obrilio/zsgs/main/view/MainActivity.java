package com.obrilio.zsgs.main.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obrilio.zsgs.R;

/**
 * The main screen: a host whose bottom tabs show the completed-business and profile fragments.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
