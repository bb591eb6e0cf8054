/*
 * Runs the cocos2d-x game activity and connects it to a game-center SDK, a mobile ad SDK, the
 * thinklandSwitch settings and a floating shortcut window. onCreate sets everything up in order:
 * SDKWrapper, three native ad views, the privacy view, login (the activity finishes if login
 * fails), the static handler, the thinklandSwitch-driven ad loop, the image loader, the floating
 * window and a 30-second native ad refresh timer. The static entry points PlayAd, showAdInGame and
 * exitGame only post messages to mHandler, and handleMessage chooses what happens. "Ins" passes a
 * rate-and-cooldown gate and then loads a native interstitial, falling back to a plain
 * interstitial if that fails. "Video" plays a rewarded video that calls back into the script on
 * the GL thread. Lifecycle callbacks are passed on to SDKWrapper.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.game.shenlanprivacy.SlShowYsxy;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.hy.tpxqna.nearme.gamecenter.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * mHandler, mType and the two switches are static so the static entry points can reach them
 * without an instance. mHandler refers to whichever instance last ran onCreate past its task-root
 * check.
 */
public class AppActivity extends Cocos2dxActivity {
    private static String TAG = "AppActivity";

    /**
     * handleMessage acts only on EXITGAME and MYHANDLER_SHOWAD. A message with any other what
     * value, including these codes, falls through the switch with no effect.
     */
    private static final int EXITGAME = 404;                //退出游戏
    private static final int GETCHANNEL = 1552;
    private static final int MOREGAME = 1553;


    private static final int MYHANDLER_SHOWAD = 2;          //显示广告
    private static final int PAY = 1;                       //充值
    private static final int OFFICAL = 3;                   //公众号
    private static final int READLYPAY = 4;                 //充值准备
    private static final int VIDEO_SHOWAD = 7;              //视频广告

    /**
     * Static ints start at 0. This class never assigns adSwitch or darkSwitch, so AdSwitch and
     * HbSwitch return 0 unless other code sets them.
     */
    private static int adSwitch;                            //广告开关
    private static int darkSwitch;                          //暗播开关
    /**
     * Holds the type most recently written by PlayAd, showAdInGame or handleMessage, so it can
     * change between a post and its handling.
     */
    private static String mType;                            //广告类型
    private static String cType;                            //充值类型
    private static String productID;                        //充值商品ID
    private boolean isControlAdCount = false;

    private static Handler mHandler;

    /**
     * Each load call builds a new ad object and overwrites the field. Listeners read the field, so
     * they work with the latest instance.
     */
    private InterstitialAd mInterstitialAd;

    private RewardVideoAd mRewardVideoAd;
    private NativeAd mNativeIconAd;
    private INativeAdData mINativeIconAdData;
    private AQuery mIconAQuery;
    private NativeAd mNativeBannerAd;
    private INativeAdData mINativeBannerAdData;
    private AQuery mBannerAQuery;

    /**
     * Both views are overlays added over the game view with addContentView, and each stays GONE
     * until its ad data arrives.
     */
    private View nBannerView, nIconView;



   @Override
    protected void onCreate(Bundle bundle) {
       super.onCreate(bundle);

       // DO OTHER INITIALIZATION BELOW
       if (!isTaskRoot()) {
           return;
       }

       SDKWrapper.getInstance().init(this);
       // addContentView adds views in call order, so the banner and icon overlays are added after
       // the interstitial container and draw above it.
       InitNativeAd();
       initNativeBanner();
       initNativeIcon();
       //展示隐私协议
       SlShowYsxy.getInstance().initView(this);

       GameCenterSDK.getInstance().doLogin(this, new ApiCallback() {
           @Override
           public void onSuccess(String resultMsg) {

           }

           @Override
           public void onFailure(String resultMsg, int resultCode) {
               // A failed login closes the activity, so the game cannot run without a successful
               // login.
               finish();
           }
       });
        // 获取用户实名信息
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    // The parsed value is discarded. A reply that is not a number only prints a
                    // stack trace, and nothing else depends on it.
                    Integer.parseInt(resultMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });

        // A Handler built with no Looper argument binds to the looper of the thread running
        // onCreate. Every posted ad and exit action therefore runs on that thread, whatever thread
        // posted it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int nMsgId = message.what;
                switch (nMsgId) {

                    case EXITGAME:
                        // finish() runs only if the SDK calls exitGame(). If the player cancels
                        // the SDK's exit prompt, the activity stays open.
                        GameCenterSDK.getInstance().onExit(AppActivity.this, new GameExitCallback() {
                            @Override
                            public void exitGame() {
                                finish();
                            }
                        });
                        break;
                    case MYHANDLER_SHOWAD:
                        // Each message carries the type it was sent with, so two quick calls keep
                        // their own types. "Ins" is a substring match, the others are exact;
                        // "Banner" and unknown types are only logged.
                        mType = (String) message.obj;
                        if (mType.contains("Ins")) {
                            if(allowshoeInsAd()) {
                                LoadNative();
                            }
                            Log.e(TAG, "handleMessage: mType.contains(\"Ins\"))" );
                        }else if(mType.equals("Video")){
                            PlayerVideo();
                        }else if(mType.equals("Banner")){
                        }else if(mType.equals("more")){
                            GameCenterSDK.getInstance().jumpLeisureSubject();
                        }
                        Log.i(TAG, "======================showAd133333:======== " + mType);
                        Log.i(TAG, "======================showAd133333:======== " + mType);
                        break;

                }

            }

        };

       // Once the switch settings are ready, result() starts the ShowAd loop.
       thinklandSwitch.getInstance().initSdk("YOUR_THINKLAND_APP_KEY", "oppo", new thinklandSwitchCallBack() {
           @Override
           public void result() {
               ShowAd();
           }
       });

        // showImage depends on this initialization. The banner and icon loads started earlier
        // reach showImage only through their success callbacks.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

       initFloatView();
       // The first native refresh runs 30 seconds after onCreate, and bannerrunnable then reposts
       // itself.
       bannerhandler.postDelayed(bannerrunnable, 1000 * 30);
    }

    /**
     * Returns true only when a random draw is below the configured rate and no cooldown is active.
     * A true result starts a cooldown of getShowAdInterval() seconds.
     */
    public boolean  allowshoeInsAd(){
        boolean result = false;
        Random rand = new Random();
        int rand_int1 = rand.nextInt(99);
        // nextInt(99) yields 0..98, so the right side is 1..99. With a rate of 30 the test passes
        // for draws 0..28, which is 29 out of 99. A rate of 100 or more always passes, and a rate
        // of 1 or less never does.
        result = thinklandSwitch.getInstance().getShowAdRate() > (rand_int1 +1);
        result = result && allowshowIns;
        // Clearing allowshowIns blocks every later "Ins" request until the delayed runnable sets
        // it back.
        if(result){
            allowshowIns = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    allowshowIns = true;
                }
            }, thinklandSwitch.getInstance().getShowAdInterval() * 1000);
        }
        return result;
    }

    /**
     * Runs the given runnable after getShowAdDelay() seconds on the calling thread's looper.
     * LoadNative uses it to fill the interstitial some time after the ad data arrives.
     */
    public void DelayInsAd(final Runnable instrunnable) {
        //设置好间隔时间 postDelay()方法   参数一：为Runnable对象 参数二：时间
        new Handler().postDelayed(instrunnable, thinklandSwitch.getInstance().getShowAdDelay() * 1000);
    }

    /**
     * Counts the rounds of ShowAd so the loop stops at getAdMax().
     */
    int adCount = 0; //init count
    private boolean allowshowIns = true;

    /**
     * Each round posts PlayAd("0") and schedules the next round after getAdDelay() seconds, as
     * long as getIsOpen() is true. Trace with getAdMax() = 3: the rounds at 0, d and 2d post
     * messages and raise adCount to 3, and the round at 3d returns. The "0" type matches none of
     * handleMessage's branches, so these rounds only log.
     */
    private void ShowAd() {
        if(adCount >= thinklandSwitch.getInstance().getAdMax()){
            return;
        }

        PlayAd("0");
        adCount ++;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (thinklandSwitch.getInstance().getIsOpen()) {
                    ShowAd();
                }
            }
        }, thinklandSwitch.getInstance().getAdDelay() * 1000);

    }


    /**
     * Sets mType right away, but the message's own obj carries the type to the handler. mHandler
     * must already exist, and type must be non-null because handleMessage calls contains on it.
     */
    public static void PlayAd(String type) {
        mType = type;


        Message message = new Message();
        message.what = MYHANDLER_SHOWAD;
        message.obj = type;
        mHandler.sendMessage(message);
    }


    /**
     * Unlike PlayAd, this jumps to the game-center page directly on the calling thread. The
     * argument is ignored.
     */
    public static void MoreGame(String str) {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    public static int HbSwitch(String str) {
        return darkSwitch;
    }

    public static int AdSwitch(String str) {
        return adSwitch;
    }

    public static void showPushAd() {

    }

    /**
     * SDKWrapper is notified before super.onStart.
     */
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    public static void hidePushAd() {

    }

    /**
     * 初始化插全屏广告
     */
    private void LoadInterstitial() {
        // A new interstitial is built on each call, shown as soon as it is ready, and any failure
        // is only logged. It is used as the fallback when the native interstitial fails to load.
        mInterstitialAd = new InterstitialAd(AppActivity.this, "YOUR_INTERSTITIAL_POS_ID");
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdFailed(String msg) {
                Log.e(TAG, " LoadInterstitial: " + msg );
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFailed(int code, String msg) {

            }

            @Override
            public void onAdReady() {
                mInterstitialAd.showAd();
            }

            @Override
            public void onAdShow() {

            }
        });
        mInterstitialAd.loadAd();
    }

    /**
     * 视频
     */
    private void PlayerVideo(){
        //首先构建参数类 RewardVideoAdParams
        RewardVideoAdParams videoAdParams = new RewardVideoAdParams.Builder()
                //自定义拉取广告超时时间
                .setFetchTimeout(3000)
                .build();
        // A new rewarded-video object is created per request. The loadAd call at the end starts
        // the fetch, which times out after the 3000 ms set above.
        mRewardVideoAd = new RewardVideoAd(this, "YOUR_REWARD_VIDEO_POS_ID", new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                // The video is shown only if the SDK reports it ready, so a success without a
                // ready video shows nothing.
                if (mRewardVideoAd.isReady()) {
                    mRewardVideoAd.showAd();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                // Both failure overloads show the same "no ad" toast, so the player sees the
                // message whichever one the SDK calls.
                Utils.showToast(AppActivity.this, "暂无广告");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("test", "请求视频广告失败. code:" + code + ",msg:" + msg);
                Utils.showToast(AppActivity.this, "暂无广告");
            }

            // The reward runs on the GL thread because the script engine is driven from there.
            // completeVideo is called only here, not on close or on error.
            @Override
            public void onReward(Object... objects) {
                // 发放实际的奖励的逻辑
                AppActivity.this.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.ExterACR_target.completeVideo()");
                    }
                });

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onAdClick(long clickTime) {
            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {

            }

            @Override
            public void onVideoPlayClose(long duration) {
            }
        });

        mRewardVideoAd.loadAd(videoAdParams);
    }



    /**
     * Behaves exactly like PlayAd: it records the type and posts a MYHANDLER_SHOWAD message.
     */
    public static void showAdInGame(String type) {
        mType = type;

        Message message = new Message();
        message.what = MYHANDLER_SHOWAD;
        message.obj = type;
        mHandler.sendMessage(message);
    }

    /**
     * Goes through the handler so the SDK exit dialog starts on the handler's thread.
     */
    public static void exitGame() {
        Message message = new Message();
        message.what = EXITGAME;
        mHandler.sendMessage(message);
    }

    private View instlView;
    protected AQuery mInstlQuery = null;
    /**
     * Builds the hidden container for the native interstitial once. It is a vertical layout the
     * full screen width and 60% of the height, centered. On a 1080×1920 screen that is 1080×1152.
     */
    private void InitNativeAd(){
        Log.e("vivo native ad", "==========================showInstlAd");

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        instlView = View.inflate(this, R.layout.activity_native_advance_text_img_640_320, null);
        mInstlQuery = new AQuery(instlView);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)Math.floor(1 * width), (int)Math.floor(0.6 * height));
        lp.gravity = Gravity.CENTER;

        addContentView(ll, lp);
        LinearLayout sll = new LinearLayout(this);
        sll.setGravity(Gravity.CENTER_HORIZONTAL);

        ll.addView(sll);
        // The inner horizontal layout centers the inflated ad view across the width.
        sll.addView(instlView);

        // INVISIBLE keeps the view's layout space while hiding it. LoadNative makes it visible and
        // the close button hides it again.
        instlView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called only after allowshoeInsAd passes. Each call builds a new NativeAd. On success the
     * first item is stored and bound after the configured delay. On failure the request falls back
     * to LoadInterstitial.
     */
    public void LoadNative() {

        mNativedInstl = new NativeAd(this, "YOUR_NATIVE_INSTL_POS_ID", new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> nativeAdList) {
                Log.e("vivo native ad", "onAdSuccess" + nativeAdList.size());
                if(nativeAdList != null && nativeAdList.size() > 0){
                    // The view becomes visible now, but its text, image and click handlers are
                    // bound only when the delayed showNativeAd runs.
                    instlView.setVisibility(View.VISIBLE);
                    instlItem = nativeAdList.get(0);
                    DelayInsAd(new Runnable() {
                        @Override
                        public void run() {
                            showNativeAd();
                        }
                    });
                }else{
                    Log.e("vivo native ad", "NOADReturn1");
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e("vivo native ad", "NOADReturn + " + error.toString());
                // Only onAdFailed falls back to the interstitial. onAdError just logs.
                LoadInterstitial();

            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.e("vivo native ad", "NOADReturn + " + error.toString());
            }
        });

        mNativedInstl.loadAd();

    }

    private NativeAd mNativedInstl;
    private INativeAdData instlItem = null;

    /**
     * Fills the interstitial view from instlItem and wires its close and click handlers. Nothing
     * is bound when instlItem is null.
     */
    private void showNativeAd() {

        if (instlItem != null) {

            mInstlQuery.id(R.id.close_iv).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instlView.setVisibility(View.INVISIBLE);
                }
            });

            String url = "";
            // Picks the first image if its URL is non-empty, otherwise the first icon. If neither
            // has a URL, url stays "" and no image is set.
            if (instlItem.getImgFiles() != null && instlItem.getImgFiles().size() != 0 && !"".equals(instlItem.getImgFiles().get(0).getUrl())) {
                url = instlItem.getImgFiles().get(0).getUrl();
            } else if (instlItem.getIconFiles() != null && instlItem.getIconFiles().size() != 0 && !"".equals(instlItem.getIconFiles().get(0).getUrl())) {
                //大图没有,展示5对1的图
                url = instlItem.getIconFiles().get(0).getUrl();
            }

            //处理图文信息
            if (!"".equals(url)) {
                // In AQuery's image(url, memCache, fileCache), these flags skip the memory cache
                // and use the file cache.
                mInstlQuery.id(R.id.img_iv).image(url, false, true);
            }

            mInstlQuery.id(R.id.title_tv).text(instlItem.getTitle());
            mInstlQuery.id(R.id.desc_tv).text(instlItem.getDesc());

            mInstlQuery.id(R.id.click_bn).text(instlItem.getClickBnText() != null ? instlItem.getClickBnText() : "");

            // Passes the shown view to the ad data. The click handlers below pass clicks on the
            // button or image back the same way.
            instlItem.onAdShow(instlView);

            mInstlQuery.id(R.id.click_bn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instlItem.onAdClick(view);
                }
            });

            mInstlQuery.id(R.id.img_iv).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instlItem.onAdClick(view);
                }
            });
        }
    }

    /**
     * Inflates the banner overlay across the full width at the bottom of the content stack. It
     * starts the first load, and bannerrunnable reloads it every 30 seconds.
     */
    public void  initNativeBanner(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nBannerView = getLayoutInflater().inflate(R.layout.activity_native_text_icon_512_512, null);
        addContentView(nBannerView, params);
        mNativeBannerAd = new NativeAd(this, "YOUR_NATIVE_BANNER_POS_ID", new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // Takes the first item, so the SDK must deliver a non-empty list. Every successful
                // reload replaces the data and shows the banner again, even after the player
                // closed it.
                mINativeBannerAdData = list.get(0);
                showNativeBanner();
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e("test", "onAdFailed: " + error.getMsg());
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.e("test", "onAdError: " + error.getMsg());
            }
        });
        nBannerView.setVisibility(View.GONE);
        mNativeBannerAd.loadAd();
        // showNativeBanner uses mBannerAQuery, which is assigned only after loadAd has been called
        // here.
        mBannerAQuery = new AQuery(nBannerView);
    }

    private void  showNativeBanner(){
        // The outer view is made visible even when the data is missing or invalid. Only the inner
        // container depends on isAdValid().
        nBannerView.setVisibility(View.VISIBLE);
        if (mINativeBannerAdData != null && mINativeBannerAdData.isAdValid()) {
            nBannerView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            if (mINativeBannerAdData.getIconFiles() != null && mINativeBannerAdData.getIconFiles().size() > 0) {
                showImage(mINativeBannerAdData.getIconFiles().get(0).getUrl(), (ImageView) nBannerView.findViewById(R.id.icon_iv));
            }

            if (mINativeBannerAdData.getLogoFile() != null) {
                showImage(mINativeBannerAdData.getLogoFile().getUrl(), (ImageView) nBannerView.findViewById(R.id.logo_iv));
            }

            // Null title, description and button text become "" so no null text reaches the views.
            mBannerAQuery.id(R.id.title_tv).text(mINativeBannerAdData.getTitle() != null ? mINativeBannerAdData.getTitle() : "");

            mBannerAQuery.id(R.id.desc_tv).text(mINativeBannerAdData.getDesc() != null ? mINativeBannerAdData.getDesc() : "");

            mBannerAQuery.id(R.id.action_bn).text(mINativeBannerAdData.getClickBnText() != null ? mINativeBannerAdData.getClickBnText() : "");

            mBannerAQuery.id(R.id.action_bn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeBannerAdData.onAdClick(v);
                }
            });

            mBannerAQuery.id(R.id.native_ad_container).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeBannerAdData.onAdClick(v);
                }
            });

            mBannerAQuery.id(R.id.close_iv2).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the view. The next successful refresh shows it again.
                    nBannerView.setVisibility(View.GONE);
                }
            });


            mINativeBannerAdData.onAdShow(nBannerView.findViewById(R.id.native_ad_container));
        }
    }
    private Handler bannerhandler = new Handler();

    /**
     * Every 30 seconds this reloads the banner and icon ads, whichever exist, then reposts itself
     * on bannerhandler. The timer keeps running indefinitely.
     */
    private Runnable bannerrunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if(mNativeBannerAd != null){
                mNativeBannerAd.loadAd();
            }

            if(mNativeIconAd != null){
                mNativeIconAd.loadAd();
            }


            bannerhandler.postDelayed(this, 1000 * 30); // 设置延迟时间，此处是30秒
        }
    };


    /**
     * Hides the banner if it has been created. A later refresh can show it again.
     */
    public void hideNativeBanner(){

       if(nBannerView != null){
           nBannerView.setVisibility(View.GONE);
       }

    }

   /**
    * Mirrors initNativeBanner for the icon overlay, using its own layout, ad object and AQuery.
    */
   public void initNativeIcon(){
       FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
       nIconView = getLayoutInflater().inflate(R.layout.activity_native_text_nativeicon, null);
       addContentView(nIconView, params);
       mNativeIconAd = new NativeAd(this, "YOUR_NATIVE_ICON_POS_ID", new INativeAdListener() {
           @Override
           public void onAdSuccess(List<INativeAdData> list) {
               mINativeIconAdData = list.get(0);
               showNativeIcon();
           }

           @Override
           public void onAdFailed(NativeAdError error) {
               Log.e("test", "icon=====onAdFailed: " + error.getMsg());
           }

           @Override
           public void onAdError(NativeAdError error, INativeAdData adData) {
               Log.e("test", "icon====onAdError: " + error.getMsg());
           }
       });
       nIconView.setVisibility(View.GONE);
       mNativeIconAd.loadAd();
       mIconAQuery = new AQuery(nIconView);
   }

   private void showNativeIcon(){
       nIconView.setVisibility(View.VISIBLE);
       if (mINativeIconAdData != null && mINativeIconAdData.isAdValid()) {
           nIconView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);

           // Falls back to the first large image when the ad has no icon files.
           if (mINativeIconAdData.getIconFiles() != null && mINativeIconAdData.getIconFiles().size() > 0) {
               showImage(mINativeIconAdData.getIconFiles().get(0).getUrl(), (ImageView) nIconView.findViewById(R.id.icon_iv));
           } else if (mINativeIconAdData.getImgFiles() != null && mINativeIconAdData.getImgFiles().size() > 0) {
               //当Icon为空的时候，会使用大图显示
               showImage(mINativeIconAdData.getImgFiles().get(0).getUrl(), (ImageView) nIconView.findViewById(R.id.icon_iv));
           }

           if (mINativeIconAdData.getLogoFile() != null) {
               showImage(mINativeIconAdData.getLogoFile().getUrl(), (ImageView) nIconView.findViewById(R.id.logo_iv));
           }

           mIconAQuery.id(R.id.title_tv).text(mINativeIconAdData.getTitle() != null ? mINativeIconAdData.getTitle() : "");

           // AQuery's visibility applies to the view last selected by id(), so this hides title_tv
           // and leaves the container visible.
           mIconAQuery.visibility(View.GONE);

           mIconAQuery.id(R.id.native_ad_container).clicked(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   mINativeIconAdData.onAdClick(v);
               }
           });

           mIconAQuery.id(R.id.close_iv2).clicked(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   nIconView.setVisibility(View.GONE);
               }
           });

           mINativeIconAdData.onAdShow(nIconView.findViewById(R.id.native_ad_container));
       }
   }
    /**
     * Loads the URL into the view asynchronously through the singleton initialized in onCreate.
     */
    private void showImage(String imgUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imgUrl, imageView);
    }


    /**
     * Shows a floating window, pinned to the left edge and vertically centered, whose only action
     * is on touch release.
     */
    private void initFloatView() {

        EasyFloat.with(this)
                .setLayout(R.layout.float_window)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {

                    }

                    @Override
                    public void show(@NotNull View view) {

                    }

                    @Override
                    public void hide(@NotNull View view) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {
                        // Each ACTION_UP delivered here opens the game-center page. Other touch
                        // actions are ignored.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            GameCenterSDK.getInstance().jumpLeisureSubject();
                        }
                    }

                    @Override
                    public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void dragEnd(@NotNull View view) {

                    }
                })
                .show();
    }

    /**
     * The back key is consumed on both down and up, so it never reaches the default key path or
     * onBackPressed. exitGame is called once per press, on release.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                exitGame();
            }

            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Gives SDKWrapper the surface and the activity before the view is returned to the
        // framework.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    /**
     * Here and in the overrides below, each lifecycle event is passed to SDKWrapper. The order
     * relative to super differs per method: resume, pause, destroy, result, intent, restart and
     * stop call super first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * SDKWrapper is told first, then super runs its default handling, which finishes the activity.
     * The back key itself does not arrive here because dispatchKeyEvent consumes it.
     */
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * For state save and restore, SDKWrapper sees the bundle before super handles it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
