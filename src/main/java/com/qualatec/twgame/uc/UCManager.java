/*
 * Static helper around the NGA ad SDK that shows four kinds of ad for one Activity: a general
 * screen ad, rewarded video, a welcome ad drawn into an overlay on the window, and a native ad
 * rendered in a full-screen dialog with a countdown. init must run first because it stores the
 * Activity and app id that every later load reads; it also asks for runtime permissions, sets up
 * the image loader and, once the SDK reports success, preloads each listed video position. Each
 * load builds a properties object, attaches one of the shared static listeners and passes it to
 * the SDK. The listeners store the returned controller in a static field and forward events to the
 * ScreenCallback or MediaCallback passed in last. Because all state is static, one ad of each kind
 * is tracked at a time, and onDestory closes and clears the stored controllers.
 */
package com.qualatec.twgame.uc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAGeneralController;
import cn.sirius.nga.properties.NGAGeneralListener;
import cn.sirius.nga.properties.NGAGeneralProperties;
import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGANativeListener;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Resource;
import com.qualatec.twgame.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCManager {
	//视频类型
	private static MediaCallback mMediaCallback;
	//原生开屏类型
	private static NGANativeProperties mNativeProperties;
	/**
	 * First entry of the native controller's ad list, set in ngaNativeListener.onReadyAd;
	 * oncreateDialog reports exposure on it, so the dialog is only built after this is assigned.
	 */
	private static NGANativeAdData mAdDataItem;
	/**
	 * Native dialog, assigned near the end of oncreateDialog and dismissed by the close label, by
	 * clicks on the image or the background, and by the countdown thread.
	 */
	private static AlertDialog mDialog;
	private static View view;
	/**
	 * Close or skip label of the dialog built most recently; mHandler rewrites its text on each
	 * countdown tick.
	 */
	private static TextView tv_close;
	/**
	 * Receiver of screen-ad events; showScreenAD sets it and mAdListener calls it directly, so it
	 * must be set before the SDK reports any event for that load.
	 */
	private static ScreenCallback mCallback;//参数回调参数
	/**
	 * Activity passed to init; every load method and the native listener build their views on it,
	 * so init must run before any show or load call.
	 */
	static Activity mActivity;
	static String mAppId;
	static ViewGroup mViewGroup;
	/**
	 * Seconds left on the native dialog countdown. Both the UI thread and a background thread
	 * write it: volatile makes each write visible to the other, and the writes are made under the
	 * UCManager class lock.
	 */
	private static volatile int time;
	private static NGANativeController mNgaNativeController;
	//视频ID
	private static String mVideoPosId;
	/**
	 * Numeric position stored by showMedioAD and mapped to a welcome-ad id by videoErroShowFlash.
	 */
	private static int mVideoPositionId;
	/**
	 * Chooses the countdown and close behaviour of the native dialog: NATIVE_FLASH gives a 5
	 * second count that can be skipped at any time; any other value gives an 8 second count.
	 */
	private static int nativeFlashType;
	private static final int NATIVE_FLASH = 1;
	private static final int NATIVE_MEDIA = 2;
	/**
	 * Full-window overlay that loadFlashAd adds to the decor view; the welcome ad is drawn into
	 * it.
	 */
	static FrameLayout frameLayout;
	private static NGAGeneralProperties mProperties;
	static NGAWelcomeProperties mNgaWelcomeProperties;
	private static NGAGeneralController mController;
	private static NGAVideoController mNgaVideoController;
	/**
	 * Request code passed to ActivityCompat.requestPermissions.
	 */
	private static final int MY_PERMISSIONS_REQUEST = 1;
	/**
	 * Set to true when the platform is below Android 6.0 or every requested permission is already
	 * granted; left unchanged when a request dialog is shown.
	 */
	private static boolean hasGetPermission = false;
	//广告监听
	private static NGAGeneralListener mAdListener = new NGAGeneralListener() {
		@Override
		public void onEvent(NGAdEvent event) {
		}

		@Override
		public void onShowAd() {
			LogUtils.i("onShowAd");
			// Reports exposure of the general screen ad to the ScreenCallback stored by
			// showScreenAD.
			mCallback.onScreenExposure();
		}

		@Override
		public void onRequestAd() {
			LogUtils.i("onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T aController) {
			LogUtils.i("onReadyAd");
			// Stores the controller so onDestory can close it, then shows the ad as soon as it is
			// ready, so showScreenAD needs no second call to display.
			UCManager.mController = (NGAGeneralController) aController;
			UCManager.mController.showAd();
		}

		@Override
		public void onCloseAd() {
			LogUtils.i("onCloseAd");
			// Clears the reference so that onDestory does not close this ad a second time.
			UCManager.mController=null;
			mCallback.onScreenClosed();
		}

		@Override
		public void onClickAd() {
			// 派发广告被点击事件

			LogUtils.i("onClickAd");
			mCallback.onScreenClicked();
		}

		@Override
		public void onErrorAd(int aCode, String aMsg) {
			// 派发广告加载失败事件
			LogUtils.i("screenAD onErrorAd code:"+aCode+",msg:"+aMsg);
			mCallback.onScreenPreparedFailed("onErrorAd code:"+aCode+",msg:"+aMsg);
		}
	};
	//视频广告监听
	static NGAVideoListener ngaVideoListener = new NGAVideoListener() {

		@Override
		public void onShowAd() {
			LogUtils.i("onShowAd");
			if(mMediaCallback!=null){
				mMediaCallback.onMediaExposure();
			}
		}

		@Override
		public void onRequestAd() {
			LogUtils.i("onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			LogUtils.i("onReadyAd" + ",controller:"+controller);
			// Keeps the controller even when no MediaCallback is set, so a video preloaded by init
			// stays cached and showMedioAD can show it later through hasCacheAd.
			mNgaVideoController = (NGAVideoController) controller;
			// Shows at once only while a caller is waiting, that is, after showMedioAD had to
			// load; a plain preload is only cached.
			if(mMediaCallback!=null&&mNgaVideoController!=null){
				mNgaVideoController.showAd();
			}
		}

		@Override
		public void onErrorAd(int code, String message) {
			LogUtils.i("video onErrorAd,code:"+code+",message:"+message);
			if(mMediaCallback!=null){
				mMediaCallback.onMediaPreparedFailed("onErrorAd,code:"+code+",message:"+message);
			}
		}

		@Override
		public void onCloseAd() {
			LogUtils.i("onCloseAd");
			//关闭广告后释放controller
			UCManager.mNgaVideoController=null;
			if (mMediaCallback != null) {
				mMediaCallback.onMediaClosed();
				// Clears the callback before preloading the same position again, so the preload's
				// onReadyAd finds no callback and only caches the ad. For example: init preloads,
				// showMedioAD shows it, and the close here loads the next video for the following
				// showMedioAD call.
				mMediaCallback =null;
				LogUtils.i("关闭广告后预加载视频广告!:mVideoPosId:"+mVideoPosId);
				loadAd(mVideoPosId);
			}
		}

		@Override
		public void onClickAd() {
			LogUtils.i("onClickAd");
			if (mMediaCallback != null) {
				mMediaCallback.onMediaClicked();
			}
		}

		@Override
		public void onCompletedAd() {
			LogUtils.i("onCompletedAd");
			if (mMediaCallback != null) {
				// Full playback counts as earning the reward.
				mMediaCallback.onMediaIncentived();
			}
		}
	};
	// UC开屏广告监听器
	static NGAWelcomeListener ngaWelcomeListener = new NGAWelcomeListener() {

		@Override
		public void onShowAd() {
			LogUtils.i("flash onShowAd");
			if (mMediaCallback != null) {
				mMediaCallback.onMediaExposure();
			}
		}

		@Override
		public void onRequestAd() {
			LogUtils.i("flash onRequestAd");

		}

		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			LogUtils.i("flash onReadyAd controller:"+controller);
		}

		@Override
		public void onErrorAd(int code, String msg) {
			LogUtils.i("flash onErrorAd code:"+code+",message:"+msg);
			if(mMediaCallback!=null){
				mMediaCallback.onMediaPreparedFailed("flash onErrorAd code:"+code+",message:"+msg);
			}
		}

		@Override
		public void onCloseAd() {
			LogUtils.i("flash onCloseAd");
			// Removes the overlay that loadFlashAd added. Closing a welcome ad counts as
			// completion, so the reward is reported before the close event, and the callback is
			// then cleared.
			mViewGroup.removeView(frameLayout);
			if (mMediaCallback != null) {
				LogUtils.i("视频发放奖励!");
				mMediaCallback.onMediaIncentived();
				LogUtils.i("视频关闭!");
				mMediaCallback.onMediaClosed();
				mMediaCallback=null;
			}

		}

		@Override
		public void onClickAd() {
			LogUtils.i("flash onClickAd");
			if (mMediaCallback != null) {
				mMediaCallback.onMediaClicked();
			}
		}

		@Override
		public void onTimeTickAd(long millisUntilFinished) {
			LogUtils.i("flash onTimeTickAd millisUntilFinished:"+millisUntilFinished);
		}

	};

	//交互类型监听
	static NGANativeListener ngaNativeListener = new NGANativeListener() {

		@Override
		public void onShowAd() {
			LogUtils.i("onShowAd");
		}

		@Override
		public void onRequestAd() {
			LogUtils.i("onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			LogUtils.i("onReadyAd:controller" + controller);
			UCManager.mNgaNativeController = (NGANativeController) controller;
			if (mNgaNativeController != null) {
				// 从原生广告对象，获取相应信息:
				mAdDataItem = (NGANativeAdData) mNgaNativeController.getAdList().get(0);
				String iconUrl = mAdDataItem.getIconUrl();
				String title = mAdDataItem.getTitle();
				String content = mAdDataItem.getDesc();
				String logo = mAdDataItem.getAdLogo();
				String buttonText = mAdDataItem.getButtonText();
				LogUtils.i("iconUrl:" + iconUrl + "," + "title:" + title
						+ "," + "content:" + content + "," + "logo:" + logo
						+ "," + "buttonText:" + buttonText);
				// Builds and shows the dialog on the Activity stored by init, using the fields
				// read above.
				oncreateDialog(mActivity, iconUrl, title, content,logo,buttonText);
			} else {
				LogUtils.i("mNgaNativeController == null 获取数据失败!");
			}
		}

		@Override
		public void onErrorAd(int code, String msg) {
			LogUtils.i("native onErrorAd,code:"+code+",message:"+msg);
		}

		@Override
		public void onCloseAd() {
			LogUtils.i("onCloseAd");
			// Cleared so that onDestory skips an ad that is already closed.
			UCManager.mNgaNativeController=null;
		}

		@Override
		public void onClickAd() {
			LogUtils.i("onClickAd");
		}

		@Override
		public void onAdStatusChanged(NGANativeAdData ngaNativeAd, int i, Map<String, String> map) {
			LogUtils.i("onAdStatusChanged,ngaNativeAd:"+ngaNativeAd+",i:"+i+",map:"+map);
		}
	};
	/**
	 * uc sdk 初始化
	 * @param activity
	 * @param videoPosIdList 需要预加载的视频广告位
	 */
	public static void init(final Activity activity,String appId,String flashId,final List<String> videoPosIdList){
		mActivity = activity;
		mAppId = appId;
		// Permissions are requested before the SDK is initialised; the SDK init does not wait for
		// the user's answer.
		requestPermission(activity);
		initImageLoader(activity);
		// Preloading runs only in the success callback, so nothing is preloaded when SDK init
		// fails; each id in videoPosIdList gets one loadAd call.
		initSdk(activity, appId,new NGASDK.InitCallback() {
			
			@Override
			public void success() {
				LogUtils.i(" UC INIT SUCCESS!");
				for(String videoPosId:videoPosIdList) {
					UCManager.loadAd(videoPosId);
				}
			}
			
			@Override
			public void fail(Throwable msg) {
				LogUtils.i("UC INIT FAIL MSG:"+msg);
			}
		});
	}
	//请求权限
	public static void requestPermission(final Activity mActivity){
		LogUtils.i("UC 进行 init!");
		// 申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermission();
		} else {
			// 非Android 6.0以上系统，拥有全部权限
			hasGetPermission = true;
		}
	}
	//请求权限的方法
	// 6.0也申请权限接口
		public static void requestPermission() {
			String permissions[] = new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION };
			// Reads the static mActivity, which init assigns before calling here.
			checkPermission(mActivity,permissions, MY_PERMISSIONS_REQUEST);
		}
	private static void checkPermission(Activity activity,
			String[] permissions, int permissionCode) {
		Context context = activity.getApplicationContext();
		StringBuilder builder = new StringBuilder();
		// Collects the permissions not yet granted, each followed by a backtick, so that only the
		// missing ones are requested.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				builder.append(permission).append('`');
			}
		}
		if (builder.length() > 0) {
			// Splitting on the backtick restores the array; String.split drops the trailing empty
			// entry, so two missing permissions give exactly two entries.
			ActivityCompat.requestPermissions(activity, builder.toString()
					.split("`"), permissionCode);
		} else {
			hasGetPermission = true;
		}
	}
	// 可选权限
	final  String[] mOptionalPermission = {
			Manifest.permission.ACCESS_COARSE_LOCATION,//网络定位权限（可选）
			Manifest.permission.ACCESS_FINE_LOCATION //GPS定位权限（可选）
	};
	/**
	 * uc sdk初始化方法
	 * @param activity
	 * @param appId
	 * @param callback
	 */
	protected static void initSdk(Activity activity,String appId,NGASDK.InitCallback callback) {
		NGASDK nGASDK = NGASDKFactory.getNGASDK();
		Map<String, Object> argsInit = new HashMap<String, Object>();
		argsInit.put("appId", appId);
		// The SDK receives its options as a map: the app id plus debugMode set to true.
		argsInit.put("debugMode", true);
		nGASDK.init(activity, argsInit, callback);
	}
	/**
	 * UC SDK 普通开屏所使用的方法
	 * @param insertPosId
	 * @param callback
	 */
	public static void showScreenAD(String insertPosId,ScreenCallback callback) {
		// Stored before loading because mAdListener reports every event of this load to it.
		mCallback = callback;
		//开屏广告用
				LogUtils.i("insertPosId:"+insertPosId);
				Map<String, Object> param = new HashMap<String, Object>();
				/**
				 * 必要参数
				 */
				param.put("appId", mAppId);/* 应用ID */
				param.put("posId", insertPosId);/* 广告位 ID，请注意根据不同广告类型进行区分 */
				/**
				 * 可选参数
				 */
				param.put("adType", 20);
				mProperties = new NGAGeneralProperties(mActivity, null, param);
				mProperties.setListener(mAdListener);
				NGASDK nGASDK = NGASDKFactory.getNGASDK();
				// The SDK answers through mAdListener, whose onReadyAd shows the ad at once.
				nGASDK.loadAd(mProperties);
	}
	public static void showMedioAD(String videoPosId,int videoPositionId,final MediaCallback callback) {
		mMediaCallback =callback;
		mVideoPosId = videoPosId;
		// Both ids are kept: onCloseAd preloads the next video for mVideoPosId, and
		// videoErroShowFlash maps mVideoPositionId to a welcome-ad id.
		mVideoPositionId = videoPositionId;
		LogUtils.i("mNgaVideoController.hasCacheAd:"+(mNgaVideoController!=null&&mNgaVideoController.hasCacheAd()));
		// Shows the cached ad when the stored controller still holds one; otherwise it loads, and
		// ngaVideoListener.onReadyAd shows the result because mMediaCallback is now set.
		if(mNgaVideoController!=null&&mNgaVideoController.hasCacheAd()){
			LogUtils.i("进行展示广告!");
			mNgaVideoController.showAd();
		}else{
			LogUtils.i("没有缓存的广告重新加载广告!");
			loadAd(videoPosId);
		}
		
	}
	public static void loadAd(String videoPosId){
		
		// Used both for preloading and for on-demand loads; the listener decides whether to show
		// by checking mMediaCallback.
		NGAVideoProperties properties = new NGAVideoProperties(mActivity,
				mAppId, videoPosId);
		properties.setListener(ngaVideoListener);//视频类型回调
		NGASDK nGASDK = NGASDKFactory.getNGASDK();
		nGASDK.loadAd(properties);//加载广告
	}
	/**
	 * 视频广告失败后展示开屏
	 */
	public static void videoErroShowFlash(){
		String flashId="";
		// Maps the position stored by showMedioAD to a welcome-ad id held in UCProxy; any value
		// other than 23, 24 or 25 leaves flashId empty.
		switch (mVideoPositionId) {
		case 23:
			flashId = UCProxy.nativeStartGunSight6B;
			break;
		case 24:
			flashId = UCProxy.nativeFreeReward6B;
			break;
		case 25:
			flashId = UCProxy.nativeFreeShock6B;
			break;
		}
		LogUtils.i("videoPositionId:"+mVideoPositionId+",flashId:"+flashId);
		// Rejects both an unmapped position (empty) and a null UCProxy field; in either case the
		// media callback gets a failure instead of a load.
		if(flashId==null||flashId.isEmpty()){
			if(mMediaCallback!=null){
				mMediaCallback.onMediaPreparedFailed("展示的广告位不存在,videoPositionId:"+mVideoPositionId);
			}
			return;
		}
		loadFlashAd(flashId);
	}
	/**
	 * 普通开屏
	 * @param flashId
	 */
	public static void showFlashAd(String flashId){
		LogUtils.i("普通开屏showFlashAd,flashId:"+flashId);
		loadFlashAd(flashId);
	}
	/**
	 * 普通开屏
	 */
	public static void loadFlashAd(final String flashId){
		// Runs on the UI thread because it adds a view to the window's decor view.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					mViewGroup = (ViewGroup) mActivity.getWindow()
							.getDecorView();
					// A fresh overlay is made on each call and the static field is pointed at it,
					// so onCloseAd and the timeout remove the latest one.
					frameLayout = new FrameLayout(mActivity);
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					lp.gravity = Gravity.CENTER_HORIZONTAL;
					lp.topMargin = 0;
					frameLayout.setBackgroundColor(Resource.getColor(mActivity,"tw_ad_transparent"));//背景颜色设为透明
					// 将广告视图容器的宽度变为父容器的宽度
					mViewGroup.addView(frameLayout, lp);
					// The welcome ad is drawn into frameLayout, which is why the overlay is added
					// to the window first.
					mNgaWelcomeProperties = new NGAWelcomeProperties(mActivity,
							mAppId, flashId, frameLayout);
					mNgaWelcomeProperties.setListener(ngaWelcomeListener);
					NGASDK nGASDK = NGASDKFactory.getNGASDK();
					nGASDK.loadAd(mNgaWelcomeProperties);
					// 3秒后仍未展示广告则移除广告容器
					
					frameLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(frameLayout!=null&&frameLayout.getChildCount()==0){
									LogUtils.i("frameLayout 超时3秒未展示广告!移除frameLayout");
									mViewGroup.removeView(frameLayout);
								}else{
									LogUtils.i("frameLayout展示广告正常!");
								}
							}
						},3000);
				} catch (Exception e) {
				}
				
				
			}
		});

	}
	private static void loadNativeAd(String insertPosId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Requests one ad; ngaNativeListener.onReadyAd reads only index 0.
		param.put("key_ad_count", 1); // 请求条数
		param.put("appId", mAppId); // 应用ID
		param.put("posId", insertPosId); // 广告位ID
		mNativeProperties = new NGANativeProperties(mActivity, param);
		mNativeProperties.setListener(ngaNativeListener);
		NGASDK nGASDK = NGASDKFactory.getNGASDK();
		nGASDK.loadAd(mNativeProperties);
	}
	
	/**
	 * 展示弹框类型开屏
	 */
	public static void showNativeFlash(String nativeId) {
		// Sets the type before loading because oncreateDialog and mHandler read it once the ad is
		// ready.
		nativeFlashType = NATIVE_FLASH;
		loadNativeAd(nativeId);
	}
	public static void oncreateDialog(Activity activity, String iconUrl,
			String title, String content,String logoUrl,String buttonText) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(activity, Resource.getStyle(activity,"tw_ad_BaseDialog"));
		// Chooses the landscape or portrait layout from the current orientation; both must contain
		// the ids looked up below.
		if(Tools.isLandScape(activity)){
			view = View.inflate(activity, Resource.getLayout(activity,"activity_nativeflash_l") , null);//横屏布局
		}else{
			view = View.inflate(activity, Resource.getLayout(activity,"activity_nativeflash_p"), null);//竖屏布局
		}
		FrameLayout layout = (FrameLayout) view.findViewById(Resource.getId(activity,"nativebg"));
		final ImageView img_icon = (ImageView) view.findViewById(Resource.getId(activity,"img_icon"));
		ImageLoader.getInstance().displayImage(iconUrl, img_icon);
		ImageView imglogo = (ImageView) view.findViewById(Resource.getId(activity,"imglogo"));
		ImageLoader.getInstance().displayImage(logoUrl, imglogo);
		imglogo.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) view.findViewById(Resource.getId(activity,"tv_title"));
		tv_title.setText(title);
		TextView tv_content = (TextView) view.findViewById(Resource.getId(activity,"tv_content"));
		tv_content.setText(content);
		TextView tv_onclick = (TextView) view.findViewById(Resource.getId(activity,"tv_onclick"));
		tv_onclick.setText(buttonText);
		tv_close = (TextView) view.findViewById(Resource.getId(activity,"tv_close"));
		// The label is set here because the first handler update arrives only after one second;
		// for NATIVE_FLASH it reads skip 5s, otherwise 8s.
		if(nativeFlashType==NATIVE_FLASH){
			time =5;
			tv_close.setText("跳过"+time+"s");
		}else{
			time =8;
			tv_close.setText(time+"s");
		}
		tv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(nativeFlashType==NATIVE_FLASH){
					synchronized (UCManager.class) {
						// Setting the count to zero under the lock makes the countdown loop exit
						// after its current sleep.
						time = 0;
					}
					mDialog.dismiss();
					mNgaNativeController.closeAd();
				}else if(nativeFlashType == NATIVE_MEDIA&&time==0){
					mDialog.dismiss();
					mNgaNativeController.closeAd();
					if(mMediaCallback!=null){
						LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
						mMediaCallback.onMediaIncentived();
						LogUtils.i("展示原生开屏广告视频类型:关闭!");
						mMediaCallback.onMediaClosed();
					}
				}
				
			}
		});
		// Counts down once per second off the UI thread, decrementing under the class lock and
		// posting a message for mHandler to update the label. Starting at 5, the messages show 4,
		// 3, 2, 1, 0 over about five seconds, then the loop ends and the dialog is dismissed. The
		// first sleep comes before any use of mDialog, which is assigned further down.
		new  Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					while(time>0){
						Thread.sleep(1000);
						synchronized (UCManager.class) {
							time = time-1;
						}
						mHandler.sendEmptyMessage(NATIVE_FLASH);
					}
					mDialog.dismiss();
				} catch (Exception e) {
					// On any exception the count is forced to zero and one more update is posted,
					// so the label shows its final state.
					time = 0;
					mHandler.sendEmptyMessage(NATIVE_FLASH);
				}
				
			}
		}).start();
		ImageView img_native = (ImageView) view.findViewById(Resource.getId(activity,"img_native"));
		img_native.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A click on the ad image dismisses the dialog and reports reward and close,
				// whatever time remains.
				mDialog.dismiss();
				if(mMediaCallback!=null){
					LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
					mMediaCallback.onMediaIncentived();
					LogUtils.i("展示原生开屏广告视频类型:关闭!");
					mMediaCallback.onMediaClosed();
				}
				
			}
		});
		// A click on the background has the same effect as a click on the image.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(mMediaCallback!=null){
					LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
					mMediaCallback.onMediaIncentived();
					LogUtils.i("展示原生开屏广告视频类型:关闭!");
					mMediaCallback.onMediaClosed();
				}
			}
		});
		//进行曝光处理
		mAdDataItem.exposure(view);
		mDialog = dialog.create();
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Not cancelable, so Back does not close it; it closes only through the handlers above or
		// the countdown.
		mDialog.setCancelable(false);
		// Called before show, because window features must be requested before the content is
		// added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
		LogUtils.i("原生开屏广告展示成功!");
		WindowManager.LayoutParams params = mDialog.getWindow()
				.getAttributes();
		params.gravity = Gravity.CENTER;// 设置对话框居中显示
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		mDialog.getWindow().getDecorView()
		.setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(params);
		// The content is set after show, and the window attributes are applied just before it, so
		// the dialog fills the screen with no padding.
		mDialog.setContentView(view);
		// Exposure is reported to a waiting media caller only after the dialog is visible.
		if(mMediaCallback!=null){
			LogUtils.i("展示原生开屏广告视频类型!");
			mMediaCallback.onMediaExposure();
			
		}
	}
	/**
	 * 页面destroy时调用，释放广告数据
	 */
	public static  void onDestory(){
		// Closes each open controller: the general, the video and the native one.
		if (mController != null) {
			mController.closeAd();
			mController = null;
		}
		if(mNgaVideoController!=null){
			mNgaVideoController.closeAd();;
			mNgaVideoController = null;
		}
		if (mNgaNativeController != null) {
			mNgaNativeController.closeAd();
			mNgaNativeController = null;
		}
	}
	/**
	 * Bound to the looper of the thread that loads the class; each message from the countdown
	 * thread updates tv_close on that thread.
	 */
	private static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(nativeFlashType == NATIVE_MEDIA){
				tv_close.setText(time + "s");
			}else{
				tv_close.setText("跳过" + time + "s");
			}
			// When the count reaches zero for NATIVE_MEDIA, the label changes to a close text and
			// the reward and close are reported.
			if (time == 0&&nativeFlashType == NATIVE_MEDIA){
				tv_close.setText("关闭");
				LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
				mMediaCallback.onMediaIncentived();
				LogUtils.i("展示原生开屏广告视频类型:关闭!");
				mMediaCallback.onMediaClosed();
			}
		}

	};
	public static void initImageLoader(Activity activity) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				activity);
		// Five download threads at slightly below normal priority.
		config.threadPoolSize(5);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		// LIFO loads the images requested most recently first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// LRU memory cache of 3 * 1024 * 1024 = 3,145,728 bytes.
		config.memoryCache(new LruMemoryCache(3 * 1024 * 1024));
		config.memoryCacheSize(5 * 1024 * 1024);
		// Images decoded for the memory cache are limited to 480 by 800 pixels.
		config.memoryCacheExtraOptions(480, 800);
		config.memoryCacheSizePercentage(50);
		config.diskCacheSize(50 * 1024 * 1024);// 50M disk cache size
		// The disk cache is limited to 50 files, and file names are MD5 hashes of the image URIs.
		config.diskCacheFileCount(50);// 50 files disk cache number
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());// md5 file name generator
		config.imageDownloader(
				new BaseImageDownloader(activity));
		config.defaultDisplayImageOptions( 
				DisplayImageOptions.createSimple());
		config.writeDebugLogs();
		// Must run before oncreateDialog calls displayImage on the ImageLoader singleton; init
		// calls this method first.
		ImageLoader.getInstance().init(config.build());
	}
}
