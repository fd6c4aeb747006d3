/*
 * Portrait feedback screen with a back image, a submit button and a text field. byid must run
 * before the two click setups, or the fields they use are still null. The back image closes the
 * screen. Submitting empty text shows a prompt and stays open; any other text shows a success
 * toast, clears the field and closes the screen.
 */
package com.example.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class fankui extends Activity {
    private Button btntj;
    private EditText edt;
    private ImageView fh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fankui_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        byid();
        btntjonclick();
        fhonclick();
    }

    private void fhonclick() {
      fh.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              finish();
          }
      });
    }

    private void btntjonclick() {
        btntj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns the Editable into a String. Only truly empty input is
                // rejected, so text of only spaces counts as entered.
                String s= edt.getText()+"";
                if (s.equals("")){
                    Toast.makeText(fankui.this,"请输入文字",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(fankui.this,"提交成功",Toast.LENGTH_SHORT).show();
                    edt.setText("");
                    finish();
                }
            }
        });
    }

    private void byid() {
        fh=findViewById(R.id.yijian_fh);
        btntj=findViewById(R.id.yijian_btn);
        edt=findViewById(R.id.edt);
    }
}
