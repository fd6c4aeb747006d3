package com.example.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launch screen, portrait only.
 */
public class qidong extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qidong_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Opens MainActivity after 2000 ms, while the splash layout shows. finish() keeps this
        // screen off the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(qidong.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);

    }

}
