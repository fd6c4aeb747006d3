/*
 * Portrait screen with a back control that closes it. On creation it may call
 * tanchuangAds.tanchuang. The static spqlbichu makes the first creation in a process always call
 * it and then switches to 2; later creations call it only when a random pick among six entries
 * lands on one of the three "1" entries.
 */
package com.example.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class ql_spql_intent extends Activity {
    private LinearLayout fhSpql;
    /**
     * Static, so it stays 2 for the life of the process and is shared by every instance of this
     * screen.
     */
    public  static  int spqlbichu =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spcl_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    //按钮
        byid();
        fhSpql();
        //随机答应弹窗
        String[] s = {"1", "1", "1", "2", "2", "2"};
        double random = Math.random();
        double len = s.length;
        int index = (int) (random * len);
        Log.v("chuxian",""+s[index]);
        if (spqlbichu ==1){
            tanchuangAds tanchuangAds=new tanchuangAds();
            tanchuangAds.tanchuang(this);
            spqlbichu =2;
        }  else if (s[index].equals("1")) {
            tanchuangAds tanchuangAds=new tanchuangAds();
            tanchuangAds.tanchuang(this);
        }
    }

    private void fhSpql() {
        fhSpql.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void byid() {
        fhSpql=findViewById(R.id.fh_spql);
    }

}
