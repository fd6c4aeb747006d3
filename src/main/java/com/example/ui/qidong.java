package com.example.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Launch screen, portrait only.
 */
public class qidong extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qidong_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Sleeps 2000 ms on the calling thread before opening MainActivity. finish() keeps
            // this screen off the back stack.
            Thread.sleep(2000);
        }catch (Exception e){

        }
        Intent intent=new Intent(qidong.this,MainActivity.class);
        startActivity(intent);
        finish();

    }

}
