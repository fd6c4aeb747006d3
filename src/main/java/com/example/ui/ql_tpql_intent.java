/*
 * Portrait screen with a button that opens wjgl_tp and an image that closes the screen. Each time
 * it is created it may show a tanchuangAds popup: always while tpqlbichu is 1, otherwise at
 * random.
 */
package com.example.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class ql_tpql_intent extends Activity {
    private Button tpql;
    private ImageView tpclFh;
    /**
     * Static, so the value is shared by every instance for the life of the process; 1 forces the
     * popup on the next creation.
     */
    public static int tpqlbichu=1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpcl_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //固定竖屏

        byid();
        // Must follow byid, because the listeners are set on the views it looks up.
        OnClick1();
        String[] ss = { "1", "1", "1", "2", "2", "2" };
        // Math.random() is in [0,1), so i is 0 to 5; three of the six entries are "1", giving a
        // one-in-two chance of a popup below.
        int i = (int) (Math.random() * ss.length);
        Log.v("chuxian", ss[i]);
        if(tpqlbichu==1){
            new tanchuangAds().tanchuang(ql_tpql_intent.this);
            // After the forced popup, later creations depend only on the random draw.
            tpqlbichu=2;

        } else{
            if (ss[i].equals("1")) {
                new tanchuangAds().tanchuang(ql_tpql_intent.this);
            }
        }
    }
    private void byid() {
        tpclFh = findViewById(R.id.tpcl_fh);
        tpql = findViewById(R.id.btnql_tpcl);
    }

    private void OnClick1() {
        tpql.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(ql_tpql_intent.this,wjgl_tp.class);
                startActivity(intent);
            }
        });
        tpclFh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
