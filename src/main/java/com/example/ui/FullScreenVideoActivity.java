/*
 * Decides whether to show a full-screen video ad before it opens one of two target screens, which
 * the "intent1" extra picks. onCreate starts serviceThread, and the server reply chooses either
 * the ad path or a direct jump. The ad path builds the TTAdNative, reads the slot code id and
 * starts a second thread that calls loadAd. Load callbacks store the ad and, once it is cached,
 * send message 1 to the main-thread handler, which shows it. Closing the ad, or a load error, then
 * opens the target and finishes this activity. The fields mTTAdNative, mVerticalCodeId,
 * mttFullVideoAd and mIsLoaded carry state between these threads and callbacks.
 */
package com.example.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoActivity extends Activity {
    private static final String TAG = "FullScreenVideoActivity";
    /**
     * Written by getExtraInfo on serviceThread before thread.start, so loadAd on the started
     * thread sees it, because Thread.start orders earlier writes before the new thread's actions.
     */
    private String mVerticalCodeId;
    /**
     * Built on the ad path of serviceThread before thread.start; loadAd dereferences it, so the
     * load thread must not start before this is set.
     */
    private TTAdNative mTTAdNative;
    /**
     * Picks the slot shape in loadAd: true builds a template slot with an accepted size, false a
     * slot with only the code id.
     */
    private boolean mIsExpress = false;
    //两个用于判断全屏视频广告是否显示的变量
    private boolean mIsLoaded = false;
    /**
     * Set by onFullScreenVideoAdLoad and cleared by the handler right after showing, so each
     * loaded ad is shown by at most one message.
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Static, so the counts outlive one activity instance. With reply "1", the first serviceThread
     * run takes the first branch and zeroes chuxian1, the next run takes the second branch and the
     * third run the third, and a fourth run with all three at zero falls to the else path.
     */
    public static int chuxian1 = 1;

    public static int chuxian2 = 2;

    public static int chuxian3 = 3;

    /**
     * Runs the server query off the main thread; reply "1" with a counter still set starts the ad
     * path, and anything else jumps straight to the target screen.
     */
    Thread serviceThread = new Thread(new Runnable() {//根据服务器返回的值决定是否加载广告
        public void run() {
            getServiceInfo service = new getServiceInfo();
            String reply = service.getServiceInfo();
            if (reply.equals("1")&(chuxian1 == 1)) {
                chuxian1 = 0;
                //创建TTAdNative对象
                TTAdManager ttAdManager = TTAdManagerHolder.get();
                /**
                 * 全屏视频
                 */
                TTAdManagerHolder.get().requestPermissionIfNecessary(FullScreenVideoActivity.this);
                // Given the application context, not the activity.
                mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
                //获取传递过来的信息
                getExtraInfo();
                // Exactly one branch runs per serviceThread run, so `thread` is started at most once
                // per activity instance. A Thread object cannot be started twice.
                thread.start();
            } else if(reply.equals("1")&(chuxian2 == 2)){
                chuxian2 = 0;
                //创建TTAdNative对象
                TTAdManager ttAdManager = TTAdManagerHolder.get();
                /**
                 * 全屏视频
                 */
                TTAdManagerHolder.get().requestPermissionIfNecessary(FullScreenVideoActivity.this);
                mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
                //获取传递过来的信息
                getExtraInfo();
                thread.start();
            }else if (reply.equals("1") & chuxian3 == 3) {
                chuxian3 = 0;
                //创建TTAdNative对象
                TTAdManager ttAdManager = TTAdManagerHolder.get();
                /**
                 * 全屏视频
                 */
                TTAdManagerHolder.get().requestPermissionIfNecessary(FullScreenVideoActivity.this);
                mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
                //获取传递过来的信息
                getExtraInfo();
                thread.start();
            } else {
                //不显示广告时直接跳转到目标界面
                String name = getIntent().getStringExtra("intent1");
                // Only "ql" and "yy" lead anywhere; any other value starts nothing and this
                // activity stays open.
                if (name.equals("ql")) {
                    Intent qlql = new Intent(FullScreenVideoActivity.this, ql_yiql_intent.class);
                    startActivity(qlql);
                    finish();
                } else if (name.equals("yy")) {
                    Intent yy = new Intent(FullScreenVideoActivity.this, wjgl_yy.class);
                    startActivity(yy);
                    finish();
                }
            }
        }
    });





    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread, and the show call runs there.
     */
    Handler handler = new Handler() {//创建一个handler
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Log.v("name123321",""+mIsLoaded);
            // Message 1 is sent only from onFullScreenVideoCached; the null and mIsLoaded checks
            // keep a stale message from showing a cleared ad.
            if (message.what == 1) {
                if (mttFullVideoAd != null && mIsLoaded) {
                    //展示广告，并传入广告展示的场景
                    mttFullVideoAd.showFullScreenVideoAd(FullScreenVideoActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                }
            }
        }

    };


    /**
     * Started only from the ad path of serviceThread after mTTAdNative and mVerticalCodeId are
     * set; loadAd gets type 1.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            //加载广告
            loadAd(mVerticalCodeId, 1);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        // The layout stays on screen while serviceThread waits for the reply and any ad loads.
        serviceThread.start();
    }

    /**
     * 设置全屏视频广告位ID
     */
    private void getExtraInfo() {
        // Without an intent the code id stays unset and loadAd gets null.
        if (getIntent() == null) {
            return;
        }
        mVerticalCodeId =codeld.fullcodeld;
    }

    /**
     * 加载广告
     * @param codeId
     * @param type
     */
    private void loadAd(String codeId, int type) {
        //创建AdSlot对象，设置广告参数
        AdSlot adSlot = null;
        if (mIsExpress) {//个性化模版
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望的广告大小
                    .setExpressViewAcceptedSize(500,500)
                    .build();
        } else {//自渲染
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // With no ad to show, the gate goes on at once, as when ads are off.
            @Override
            public void onError(int i, String s) {
                // Opens the same target as the no-ad path, but finishes even when the extra
                // matches neither value.
                String name = getIntent().getStringExtra("intent1");
                if (name.equals("ql")) {
                    startActivity(new Intent(FullScreenVideoActivity.this, ql_yiql_intent.class));
                } else if (name.equals("yy")) {
                    startActivity(new Intent(FullScreenVideoActivity.this, wjgl_yy.class));
                }
                finish();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                mttFullVideoAd = ttFullScreenVideoAd;
                // Stays false until onFullScreenVideoCached, so a load that never caches never
                // reaches the show in the handler.
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // After the ad closes, opens the target that "intent1" picks and finishes,
                        // so back does not return to this screen.
                        String name = getIntent().getStringExtra("intent1");
                        if (name.equals("ql")) {
                            Intent qlql = new Intent(FullScreenVideoActivity.this, ql_yiql_intent.class);
                            startActivityForResult(qlql, 0);
                        } else if (name.equals("yy")) {
                            Intent yy = new Intent(FullScreenVideoActivity.this, wjgl_yy.class);
                            startActivityForResult(yy, 0);
                        }
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });
                // Tracks in mHasShowDownloadActive only whether a download has gone active since
                // the last idle report.
                ttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                // Setting the flag before sending the message lets the mIsLoaded check in the
                // handler pass.
                mIsLoaded = true;
                if (mIsLoaded) {
                    //创建消息对象
                    Message m = handler.obtainMessage();
                    m.what = 1;
                    //发送一个消息给handleMessage中
                    handler.sendMessage(m);
                }
            }

        });
    }

    private boolean mHasShowDownloadActive = false;
    
}
