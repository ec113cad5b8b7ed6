/*
 * Keeps one vivo rewarded video ad loaded and plays it on request. Once the SDK is ready and an
 * activity exists, initAdv creates a load timeout timer and starts the first load. Each loadAdv
 * builds a fresh ad object and starts the timer under a per-load key; the SDK callbacks then
 * cancel the timer and set loadState to 1 on ready or 3 on failure. showAdv plays only when no
 * loading or failed state blocks it, and per-show flags make click, reward and close reporting
 * happen once. Closing the ad sends or refuses the reward and starts the next load.
 */
package cn.norrovia.module.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.AdvTimeoutListener;
import cn.norrovia.base.adv.AdvTimeoutTimer;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class ULAdvVivoVideo extends ULAdvObjectBase implements AdvTimeoutListener {
	private static final String TAG = "ULAdvVivoVideo";

	private AdvTimeoutTimer timeoutTimer;
	/**
	 * Counts loads; joined to the ad key it names each timer run, so every cancel targets the most
	 * recent start.
	 */
	private int loadCount;

	/**
	 * Per-show flags, reset in showAdv. rewarded is set by reward verification or by video
	 * completion, and at close it decides whether the reward is sent.
	 */
	private boolean clicked = false;
	private boolean rewarded = false;
	private boolean closed = false;

	public ULAdvVivoVideo(String advId) {
		super(advId, AdvRiskChecker.AdvType.video.name(), String.format("%s%s%s", ULAdvVivoVideo.class.getSimpleName(),
				"_", advId));
		setSdkName("ULVivoAdv");
	}

	@Override
	public void onLoadTimeout() {
		requestLoadAdv();
	}

	@Override
	protected void initAdv() {
		if (NorroViaManager.getActivity() == null) {
			return;
		}
		if (!sdkReady) {
			return;
		}
		if (advInitialized) {
			return;
		}
		advInitialized = true;
		CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("initAdv", getPlacementId()));
		// Defaults to 0 when the config key is absent.
		int timeout = ULTool.getConfigInt("i_sdk_adv_vivo_video_timeout", 0);
		timeoutTimer = new AdvTimeoutTimer(timeout, this);
		requestLoadAdv();
	}

	@Override
	public void showAdv(JsonObject params) {
		if (!advInitialized) {
			String msg = "广告对象还未创建，初始化还未完成,无法展示广告";
			Logger.error(TAG, msg);
			sendEvent("eventShowVivoAdvCallBack", msg);
			notifyShowFailed(params, "adv not init");
			return;
		}
		// State 2 means a load is still in progress and 3 means the last load failed, in which
		// case the stored SDK error is passed on. Any other state falls through to playback.
		if (loadState == 2) {
			String msg = "广告未加载就绪,直接跳过当前广告展示";
			Logger.error(TAG, msg);
			sendEvent("eventShowVivoAdvCallBack", "adv is loading");
			notifyShowFailed(params, "adv is loading");
			return;
		}
		if (loadState == 3) {
			String msg = "广告未加载就绪,直接跳过当前广告展示";
			Logger.error(TAG, msg);
			sendEvent("eventShowVivoAdvCallBack", errorMsg);
			notifyShowFailed(params, errorMsg);
			return;
		}
		CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", getPlacementId()));
		setShowParams(params);
		setShowing(true);
		// Cleared for every show so flags from the previous play do not carry over.
		clicked = false;
		rewarded = false;
		closed = false;
		rewardVideoAd.showAd(NorroViaManager.getActivity());
	}

	private UnifiedVivoRewardVideoAd rewardVideoAd;

	@Override
	protected void loadAdv() {
		CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "loadAdv", getPlacementId()));
		AdParams.Builder builder = new AdParams.Builder(getPlacementId());
		builder.setWxAppid(ULAdvVivo.getWxAppId());

		UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {

			@Override
			public void onAdReady() {
				Logger.info(TAG, "onAdReady: ");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "loadAdv",
						"onAdReady", getPlacementId()));
				setLoadState(1);
				AdvRiskChecker.reportLoadSuccess(getAdvKey());
				timeoutTimer.cancel(getAdvKey() + "_" + loadCount);
			}

			@Override
			public void onRewardVerify() {
				Logger.info(TAG, "onRewardVerify: ");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "loadAdv", "onRewardVerify",
						getPlacementId()));
				rewarded = true;
			}

			@Override
			public void onAdShow() {
				Logger.info(TAG, "onAdShow: ");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "loadAdv",
						"onAdShow", getPlacementId()));
				AdvRiskChecker.markVideoPlaying();
				AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
			}

			@Override
			public void onAdFailed(final VivoAdError vivoAdError) {
				// Moved to the main thread. It marks the load failed, clears risk status for this
				// key and stops the timer before the base failure handler runs.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						String errorLog = "未知错误";
						if (vivoAdError != null) {
							errorLog = vivoAdError.toString();
						}
						Logger.error(TAG, "onAdFailed:" + errorLog);
						CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "loadAdv",
								"onAdFailed", errorLog, getPlacementId()));
						errorMsg = errorLog;
						AdvRiskChecker.reportLoadFailed(getAdvKey(), errorLog);
						setLoadState(3);
						AdvRiskChecker.resetStatus(getAdvKey());
						timeoutTimer.cancel(getAdvKey() + "_" + loadCount);
						onLoadAdvFailed();
					}
				});
			}

			@Override
			public void onAdClick() {
				Logger.info(TAG, "onAdClick");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onAdClick", getPlacementId()));
				if (!clicked) {
					clicked = true;
					AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
				}
			}

			@Override
			public void onAdClose() {
				Logger.info(TAG, "onAdClose: ");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "loadAdv", "onAdClose",
						getPlacementId()));
				// Only the first close per show is acted on. The reward is sent only if the video
				// was verified or finished, and a new load starts at once so the next show has an
				// ad ready.
				if (!closed) {
					closed = true;
					AdvRiskChecker.markVideoClosed();
					setShowing(false);
					if (!rewarded) {
						AdvRiskChecker.reportRewardFail(getAdvKey(), AdvRiskChecker.rewardFailReason, getShowParams());
					} else {
						AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
						sendReward();
					}
					AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
					requestLoadAdv();
				}
			}
		};
		rewardVideoAd = new UnifiedVivoRewardVideoAd(NorroViaManager.getActivity(), builder.build(), listener);
		MediaListener mediaListener = new MediaListener() {
			@Override
			public void onVideoStart() {
				Logger.info(TAG, "onVideoStart");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onVideoStart", getPlacementId()));
				markVideoStarted();
			}

			@Override
			public void onVideoPlay() {
				Logger.info(TAG, "onVideoPlay");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onVideoPlay", getPlacementId()));
				AdvRiskChecker.markVideoPlaying();
			}

			@Override
			public void onVideoPause() {
				Logger.info(TAG, "onVideoPause");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onVideoPause", getPlacementId()));
			}

			@Override
			public void onVideoCached() {
				Logger.info(TAG, "onVideoCached");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onVideoCompletion", getPlacementId()));
			}

			@Override
			public void onVideoCompletion() {
				Logger.info(TAG, "onVideoCompletion");
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onVideoCompletion", getPlacementId()));
				rewarded = true;
			}

			// An error during playback is reported as a show failure; otherwise only the risk
			// status is reset. Both paths clear the reward flag and mark the load failed.
			@Override
			public void onVideoError(VivoAdError vivoAdError) {
				String errorLog = "未知错误";
				if (vivoAdError != null) {
					errorLog = vivoAdError.toString();
				}
				Logger.error(TAG, "onVideoError:" + errorLog);
				CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
						"onVideoError", getPlacementId(), errorLog));
				rewarded = false;
				errorMsg = errorLog;
				// 展示中出错则回调展示失败，否则记为加载失败
				if (isShowing()) {
					setShowing(false);
					sendEvent("eventShowVivoAdvCallBack", errorLog);
					notifyShowFailed(getShowParams(), errorLog);
				} else {
					AdvRiskChecker.resetStatus(getAdvKey());
				}
				setLoadState(3);

				onLoadAdvFailed();
			}
		};
		rewardVideoAd.setMediaListener(mediaListener);
		rewardVideoAd.loadAd();
		loadCount++;
		timeoutTimer.start(getAdvKey() + "_" + loadCount);
	}

	@Override
	public void releaseAdv() {
		rewardVideoAd = null;
	}

	@Override
	public void setSdkInitResult(boolean value) {
		sdkReady = value;
		if (value) {
			initAdv();
		}
	}

	@Override
	public String getObjectValue(String key) {
		return null;
	}

	@Override
	public String getObjectExtra(String key) {
		return null;
	}

	@Override
	public JsonObject handleObjectRequest(JsonObject request) {
		return null;
	}

	@Override
	public void onAdvResume() {
	}

	@Override
	public void closeAdv(JsonValue params) {
	}

	@Override
	public String getSdkModuleName() {
		return ULAdvVivo.class.getSimpleName();
	}

	@Override
	protected void onAdvPause() {
		NorroViaManager.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	@Override
	protected void reinitAdv() {
		initAdv();
	}
}
