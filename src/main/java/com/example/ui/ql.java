/*
 * Fragment holding cleaning shortcuts. It wires buttons to other screens, shows a size value
 * stored in a local SQLite table, and may show a native banner in a frame depending on a server
 * reply. A background thread fetches the reply and posts to a Handler, which shows the banner when
 * the reply is "1". Each view creation also shows the banner for a "1" reply, either on the first
 * pass or by a random pick.
 */
package com.example.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Cleaning home fragment. serviceState and serviceReply are static, so the server check and its
 * result last while the process lives and are shared by every instance.
 */
public class ql extends Fragment {
    private Button btnqlQL,btnqlTpcl,btnqlSpql;
    private Button btnWX;
    private Button btnQQ;
    public static TextView qlscql;
    /**
     * serviceState is 0 before the server thread has run, 1 after it finished, and 2 once the first
     * banner has been shown here.
     */
    public static int serviceState= 0;
    /**
     * Static, so the handler and later banner calls put the banner into the container of the most
     * recently created view of any instance.
     */
    private static FrameLayout frameLayout;
    NativeBannerActivity nativeBannerActivity=new NativeBannerActivity();
    /**
     * serviceReply holds the server reply, and only "1" enables the banner.
     */
    public static String serviceReply="0";
    static  MyDataSQL myDataSQL;
    private static SQLiteDatabase db;

    /**
     * A Handler built without a Looper runs handleMessage on the thread that created the fragment.
     * It reads the static serviceReply, not msg.obj.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.v("namea2",serviceReply+serviceState);
                        if (serviceReply.equals("1")){

                            nativeBannerActivity.NativeBannerActivity(getContext(),codeld.codeld,frameLayout);

                        }
        }
    };
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // getServiceInfo() is called twice here: one result goes into msg.obj, and the other
            // is assigned to serviceReply, which is the value the handler reads.
            Message msg=handler.obtainMessage();
            getServiceInfo getServiceInfo=new getServiceInfo();
            msg.obj=getServiceInfo.getServiceInfo();
            serviceState=1;
            serviceReply=getServiceInfo.getServiceInfo();
            handler.sendMessage(msg);
        }
    });
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.ql_layout,container,false);
        btnqlQL=view.findViewById(R.id.btnql_ql);
        btnqlTpcl=view.findViewById(R.id.btnql_tpcl);
        btnqlSpql=view.findViewById(R.id.btnql_spql);
        btnWX=view.findViewById(R.id.wx);
        btnQQ=view.findViewById(R.id.qq);
       qlscql=view.findViewById(R.id.ql_scql_size);

        //广告
        frameLayout=view.findViewById(R.id.banner_container_ql) ;
        // The check runs once per process: after the thread sets serviceState to 1, new instances skip
        // it. A view made again while the request is pending leaves the running thread alone.
        if( serviceState == 0 && thread.getState() == Thread.State.NEW) {
            thread.start();
        }
        // Math.random() is in [0, 1), so index is 0 to 5. For example, 0.42 × 6 = 2.52 gives index
        // 2, which is "1"; three of the six entries are "1".
        final String[] s={"1","1","1","2","2","2"};
        double random=Math.random();
        double len=s.length;
        int index= (int) (random*len);
        Log.v("name1313",index+"");
        // When the reply arrived before this view was made, the handler has already fired, so only
        // this block can show the banner for this view.
        if (serviceReply.equals("1")){
                if ( serviceState == 0) {
                    nativeBannerActivity.NativeBannerActivity(getContext(), codeld.codeld, frameLayout);
                    serviceState=2;
                }  else if (s[index].equals("1")) {

                    nativeBannerActivity.NativeBannerActivity(getContext(), codeld.codeld, frameLayout);
                }
        }


        // Opens the database on each view creation and reads only the first row's size column. An
        // empty table leaves the text as the layout set it. The cursor and database are closed
        // before the listeners are set.
        myDataSQL=new MyDataSQL(getActivity(),"SizeData.db",null,1);
        db = myDataSQL.getWritableDatabase();
        Cursor cursor=db.query("SizeData",null,null,null,null,null,null);
        if (cursor.moveToFirst()){
            final String size =  cursor.getString(cursor.getColumnIndex("size"));

            Log.v("aa123",size);
            qlscql.setText(size);
        }
        cursor.close();
        db.close();
        btnqlQL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the launch with intent1 = "ql" for the video screen.
                Intent intent=new Intent(getActivity(),FullScreenVideoActivity.class);

                intent.putExtra("intent1","ql");
                startActivity(intent);
            }
        });

        btnqlTpcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent intent=new Intent(getActivity(),wjgl_tp.class);
                startActivity(intent);
            }
        });
        btnqlSpql.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),wjgl_sp.class);
                startActivity(intent);
            }
        });
        btnWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the WX and QQ buttons open the same Tencent screen and differ only in the
                // label passed as the tencent extra.
                Intent intent=new Intent(getActivity(),Tencent.class);
                intent.putExtra("tencent","微信清理");
                startActivity(intent);
            }
        });
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),Tencent.class);
                intent.putExtra("tencent","QQ清理");
                startActivity(intent);
            }
        });
        return  view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls guanbi on the banner helper once the fragment is destroyed.
        nativeBannerActivity.guanbi();
    }

}
