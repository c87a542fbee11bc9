/*
 * Routes the game's interstitial and rewarded-video ad requests to UCManager, picking the ad
 * position id from values read out of the TWUCProxyConfig.xml asset. init must run first. It
 * stores the context used for network checks, loads each position id into static fields, and
 * starts UCManager with the app id, the splash id and a list of video ids to preload. The show
 * methods turn the game's numeric position codes into those ids. They report failure through the
 * callback when there is no network or no id.
 */
package com.qualatec.twgame.uc;

import android.app.Activity;
import android.content.Context;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class UCProxy extends ITwGameSDKBase {

    /**
     * These ids are public static so other classes can read what init loaded; each stays null
     * until init runs.
     */
    public static String insertPosId;//插屏广告id
    public static String insertPasuePosId;
    public static String vedioStartGunSight6B;//视频广告获取瞄准镜的positionId
    public static String vedioFreeShock6B;// 视频广告免费震屏的positionId
    public static String vedioFreeReward6B;// 视频广告免费奖励的positionId
    public static String vedioDoublePoints6B;// 视频广告双倍积分的positionId
    public static String nativeStartGunSight6B;//原生广告获取瞄准镜的positionId
    public static String nativeFreeShock6B;// 原生广告免费震屏的positionId
    public static String nativeFreeReward6B;// 原生广告免费奖励的positionId
    public static String insertResultLevelPosId;//结算页插屏广告id
    /**
     * Splash id, passed to UCManager.init.
     */
    private String flashId;
    /**
     * Read in init and only logged, by flashNativeAD.
     */
    private String nativeFlashId;
    private Context mContext;
    @Override
    public void init(Activity mActivity) {
        // Kept for the network checks in the show methods; the Activity itself is stored, not its
        // application context.
        mContext = mActivity;
        String appId = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "appId");
        insertPosId = Tools.getChannelFromAssets(mContext, "TWUCProxyConfig.xml", "insertPosId");
        insertPasuePosId = Tools.getChannelFromAssets(mContext, "TWUCProxyConfig.xml", "insertPasuePosId");
        nativeFlashId = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "nativeFlashId");
        flashId = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "flashId");
        LogUtils.i("insertPosId:"+insertPosId+",insertPasuePosId:"+insertPasuePosId+",nativeFlashId:"+nativeFlashId+",flashId:"+flashId);

        vedioStartGunSight6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "vedioStartGunSight6B");
        vedioFreeShock6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "vedioFreeShock6B");
        vedioFreeReward6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "vedioFreeReward6B");
        vedioDoublePoints6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "vedioDoublePoints6B");
        LogUtils.i("vedioStartGunSight6B:"+vedioStartGunSight6B+",vedioFreeShock6B:"+vedioFreeShock6B+",vedioFreeReward6B:"
                +vedioFreeReward6B+",vedioDoublePoints6B:"+vedioDoublePoints6B);
        List<String> listStr = new ArrayList<>();
        // Video ids are handed to UCManager for preloading only when GameConstant.AppId is "210".
        // For any other app the list stays empty, and the size log below prints 0.
        if(GameConstant.AppId.equals("210")) {
            listStr.add(vedioStartGunSight6B);
            listStr.add(vedioFreeShock6B);
            listStr.add(vedioFreeReward6B);
            listStr.add(vedioDoublePoints6B);
        }
        nativeStartGunSight6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "nativeStartGunSight6B");
        nativeFreeShock6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "nativeFreeShock6B");
        nativeFreeReward6B = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "nativeFreeReward6B");
        insertResultLevelPosId = Tools.getChannelFromAssets(mActivity, "TWUCProxyConfig.xml", "insertResultLevelPosId");
        LogUtils.i("nativeStartGunSight6B:"+nativeStartGunSight6B+",nativeFreeShock6B:"+nativeFreeShock6B+",nativeFreeReward6B:"
                +nativeFreeReward6B);
        LogUtils.i("视频广告预加载参数数量size:"+listStr.size());
        UCManager.init(mActivity, appId,flashId,listStr);
    }

    @Override
    public void showScreenView(ScreenCallback callback) {
        LogUtils.i("uc showScreenView begin");
        if(!Tools.haveInternet(mContext))
        {
            LogUtils.i("没有网络链接");
            callback.onScreenPreparedFailed("没有网络连接");
        }else{
            UCManager.showScreenAD(insertPosId, callback);
        }
    }

    @Override
    public void showMedia(MediaCallback callback) {
        LogUtils.i("UC showMedia begin");
    }

    @Override
    public void showMedia(MediaCallback callback, int vedioPosition) {
        LogUtils.i("uc showMedia vedioPosition:"+vedioPosition);
        String videoPosId = "";
        // Code 24 maps to the free-reward id and 25 to the free-shock id, the reverse of the field
        // declaration order. Any code other than 23, 24, 25 or 49 leaves the id empty.
        switch (vedioPosition) {
            case 23:
                videoPosId = vedioStartGunSight6B;
                break;
            case 24:
                videoPosId = vedioFreeReward6B;
                break;
            case 25:
                videoPosId = vedioFreeShock6B;
                break;
            case 49:
                videoPosId = vedioDoublePoints6B;
                break;
            default:
                break;
        }
        LogUtils.i("vedioPosition:"+vedioPosition+",videoPosId:"+videoPosId);
         // An unknown code and an id left null both end here; code 30, for example, fails with a
         // message naming 30.
         if (videoPosId == null || videoPosId.isEmpty()){
             callback.onMediaPreparedFailed("传入的广告位置不存在:videoPositionId:" + vedioPosition);
         }else{
             // The position code is forwarded along with the resolved id.
             UCManager.showMedioAD(videoPosId, vedioPosition, callback);
         }
    }

    @Override
    public void onResume(Activity mActivity) {

    }

    @Override
    public void onPause(Activity mActivity) {

    }

    @Override
    public void onDestory(Activity mActivity) {
        // The only lifecycle hook that reaches UCManager; onResume, onPause and onBackPressed are
        // empty.
        UCManager.onDestory();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showScreenView(ScreenCallback callback, int screenViewPosition) {
        LogUtils.i("uc showScreenView begin，"+" screenViewPosition："+screenViewPosition);
        // The network check comes before the position lookup, so with no connection even an
        // unknown code gets the no-network failure.
        if(!Tools.haveInternet(mContext))
        {
            LogUtils.i("没有网络链接");
            callback.onScreenPreparedFailed("没有网络连接");
        }else{
            String posId = "";
            switch (screenViewPosition) {
                // Code 2 selects the general interstitial, 1 the pause-page one and 22 the
                // result-page one.
                case 2:
                    posId = insertPosId;
                    break;
                case 1:
                    posId = insertPasuePosId;//暂停页面拉起插屏广告
                    break;
                case 22:
                    posId = insertResultLevelPosId;//结算页面拉起插屏广告
                    break;
                default:
                    break;
            }
            LogUtils.i("screenViewPositionId:"+screenViewPosition+",posId:"+posId);
            // The empty string covers unknown codes; null covers an id still unset.
            if (posId == null || posId.equals("")){
                callback.onScreenPreparedFailed("找不到对应的广告位置:positionId:" + screenViewPosition);
            }else{
                UCManager.showScreenAD(posId, callback);
            }
        }
    }

    @Override
    public void showNativeAD(NativeCallback nativeCallback) {

    }

    @Override
    public void onClickNativeAD() {

    }

    @Override
    public void flashNativeAD() {
        // Only logs the native splash id; no ad is requested.
        LogUtils.i("flashNativeAD:nativeFlashId:"+nativeFlashId);
    }
}
