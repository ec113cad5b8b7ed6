/*
 * Shows a vivo splash ad over the launch activity held in ULSplashActivity.currentActivity.
 * Nothing is fetched ahead of time: showAdv builds the request, creates the SDK ad object and
 * loads it in one step, and the SDK listener drives the rest. A ready ad view is stacked
 * full-screen on that activity. Show, click, skip and timeout events are logged and reported
 * through AdvRiskChecker, and a skip or timeout ends the splash screen. The view and ad object are
 * freed on failure or whenever the host activity resumes.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.callback.ActivityEvents;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class ULAdvVivoSplash extends ULAdvObjectBase implements ActivityEvents {
	private static final String TAG = "ULAdvVivoSplash";
	private static final int 	FETCH_TIMEOUT = 3000; //单位毫秒
	private static final String TEXT = "附近小伙伴都在玩";

	private UnifiedVivoSplashAd splashAd;
	private FrameLayout container;
	/**
	 * Limits click reporting to one per show; it is cleared just before each new ad object is
	 * created.
	 */
	private boolean clicked = false;

	/**
	 * The third argument is the class name, an underscore and the id, so advId "123" gives
	 * "ULAdvVivoSplash_123".
	 */
	public ULAdvVivoSplash(String advId) {
		super(advId, AdvRiskChecker.AdvType.splash.name(),
				String.format("%s%s%s", ULAdvVivoSplash.class.getSimpleName(), "_", advId));
		setSdkName("ULVivoAdv");
	}

	@Override
	public void initAdv(){
		loadState = 1;
	}

	@Override
	public void setSdkInitResult(boolean value) {
		sdkReady = value;
		if (value){
			initAdv();
		}
	}

	@Override
	public void showAdv(JsonObject params) {
		// The splash activity is needed both as the ad's context and as the parent of its view;
		// without it the call only logs and reports nothing.
		if (ULSplashActivity.currentActivity == null){
			Logger.error(TAG, "开屏activity载体已被释放，无法展示开屏广告");
			return;
		}
		if (sdkReady){
			setShowParams(params);
			setShowing(true);
			AdvRiskChecker.reportRequest(getAdvKey());
			AdParams.Builder builder = new AdParams.Builder(getPlacementId());
			builder.setWxAppid(ULAdvVivo.getWxAppId());
			// 设置拉取超时时间
			builder.setFetchTimeout(FETCH_TIMEOUT);
			//设置开屏方向
			if (ULTool.isLandscape(ULSplashActivity.currentActivity)){
				builder.setSplashOrientation(2);//横屏
			}else {
				builder.setSplashOrientation(1);//竖屏
			}
			UnifiedVivoSplashAdListener listener = new UnifiedVivoSplashAdListener() {
				@Override
				public void onAdFailed(final @NonNull VivoAdError vivoAdError) {
					// Handled on the main thread because it clears views and destroys the ad.
					// Since loading and showing are one step here, it counts as both a load
					// failure and a show failure.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							String errorLog = "未知错误";
							if (vivoAdError != null){
								errorLog = vivoAdError.toString();
							}
							errorMsg = errorLog;
							Logger.error(TAG, "onAdFailed:" + errorLog);
							setShowing(false);
							CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
									"onAdFailed", errorLog, getPlacementId()));
							releaseAd();
							AdvRiskChecker.reportLoadFailed(getAdvKey(), errorLog);
							AdvRiskChecker.reportShowFailed(getAdvKey(), errorLog, getShowParams());
						}
					});
				}
				@Override
				public void onAdReady(@NonNull View view) {
					Logger.info(TAG, "onAdReady");
					CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
							"onAdReady", getPlacementId()));
					// The SDK hands over the finished ad view, which is layered on top of the
					// splash activity's existing content.
					addSplashView(ULSplashActivity.currentActivity, view);
				}
				@Override
				public void onAdShow() {
					Logger.info(TAG, "onAdShow");
					CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
							"onAdShow", getPlacementId()));
					AdvRiskChecker.reportLoadSuccess(getAdvKey());
					AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
					AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
					ULSplashActivity.setAdShown(true);
				}
				@Override
				public void onAdSkip() {
					Logger.info(TAG, "onAdSkip");
					CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
							"onADDismissed", getPlacementId()));
					setShowing(false);
					AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
					if (ULSplashActivity.isActive()){
						ULSplashActivity.finishSplash(true);
					}
				}
				@Override
				public void onAdTimeOver() {
					Logger.info(TAG, "onAdTimeOver");
					CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
							"onAdTimeOver", getPlacementId()));
					setShowing(false);
					AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
					if (ULSplashActivity.isActive()){
						ULSplashActivity.finishSplash(true);
					}
				}

				@Override
				public void onAdClick() {
					Logger.info(TAG, "onADClicked");
					CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
							"onADClicked", getPlacementId()));
					// Repeated clicks are logged each time but reported once per show.
					if (!clicked){
						clicked = true;
						AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
					}
				}
			};
			clicked = false;
			splashAd = new UnifiedVivoSplashAd(ULSplashActivity.currentActivity, listener, builder.build());
			CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "request",
					getPlacementId()));
			splashAd.loadAd();
		}else {
			Logger.error(TAG, "sdk未初始化，或初始化失败");
			AdvRiskChecker.reportShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", params);
		}
	}

	/**
	 * The new FrameLayout uses MATCH_PARENT both ways, so it covers the whole window above the
	 * current content. It is kept in a field so releaseAd can empty it.
	 */
	private void addSplashView(Activity activity, View addView) {
		container = new FrameLayout(activity);
		container.addView(addView);
		FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.addContentView(container, containerLayoutParams);
	}

	@Override
	public void onResumeView() {
		releaseAd();
	}

	private void releaseAd() {
		// Both fields are null-checked, so this can run before any ad exists; neither field is set
		// back to null.
		if (container != null) {
			container.removeAllViews();
		}
		if (splashAd != null) {
			splashAd.destroy();
		}
	}

	/**
	 * The remaining lifecycle and base-class hooks are empty or return null, so this splash ad has
	 * no preload, pause, close or query handling.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void onStartView() {}

	@Override
	public void onRestartView() {}

	@Override
	public void onPauseView() {}

	@Override
	public void onStopView() {}

	@Override
	public void onDestroyView() {}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {}

	@Override
	public void onTouch(MotionEvent event) {}

	@Override
	protected void loadAdv() {}

	@Override
	protected void onAdvPause() {}

	@Override
	public String getSdkModuleName() {
		return ULAdvVivo.class.getSimpleName();
	}

	@Override
	public JsonObject handleObjectRequest(JsonObject request){
		return null;
	}

	@Override
	public void releaseAdv() {}

	@Override
	public String getObjectExtra(String key) {
		return null;
	}

	@Override
	public String getObjectValue(String key) {
		return null;
	}

	@Override
	public void onAdvResume() {}

	@Override
	public void closeAdv(JsonValue params) {}

	@Override
	protected void reinitAdv() {}
}
