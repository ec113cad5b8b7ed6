/*
 * Shows a Vivo native ad as a custom splash screen inside `ULSplashActivity.currentActivity`.
 * `showAdv` starts a 3-second timeout and then requests an ad. Whichever comes first, a load
 * callback or the timeout, takes the pending `requestTimer` by nulling it, so only that path
 * reports or renders. On success, `renderSplash` inflates a layout for the screen orientation into
 * the ad container and fills it from the response. It also starts a 5-second countdown made of
 * chained one-shot `ScheduleManager` jobs. Either the skip button or the end of the countdown
 * (when auto-close is on) closes the splash.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.AdvLoadListener;
import cn.norrovia.base.adv.AdvLoader;
import cn.norrovia.base.adv.AdvLoaderFactory;
import cn.norrovia.base.adv.NativeAdvItem;
import cn.norrovia.base.adv.NativeAdvManager;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.Logger;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ResUtils;
import cn.norrovia.utils.timer.job.JobContext;
import cn.norrovia.utils.timer.job.ScheduledJob;
import cn.norrovia.utils.timer.manager.ScheduleListener;
import cn.norrovia.utils.timer.manager.ScheduleManager;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ULAdvVivoNativeSplash extends ULAdvVivoNativeBase {
    private static final String TAG = "ULAdvVivoNativeSplash";
    /**
     * Set by this class's `initAdv`. The base class keeps its own private manager reference, which
     * this override never sets.
     */
    private NativeAdvManager adManager;
    /**
     * Seconds left in the countdown. It drops by one per tick and is reset to 5 when it reaches
     * zero.
     */
    private int countdownSeconds = 5;
    private TextView countdownText;
    private Timer requestTimer;   // 用于计算超时请求的定时
    /**
     * Non-null while a request still waits for its outcome. It is cleared together with
     * `requestTimer`.
     */
    private TimerTask requestTask;

    public ULAdvVivoNativeSplash(String id) {
        super(id, AdvRiskChecker.AdvType.splash.name(), String.format("%s%s%s", ULAdvVivoNativeSplash.class.getSimpleName(), "_", id));
    }

    @Override
    protected void initAdv() {
        // Unlike the base version there are no guards, so this runs on every
        // `setSdkInitResult(true)`. The factory is still registered only once per advKey.
        loadState = 1;
        adManager = ULAdvVivo.getAdvManager();
        if (adManager.getLoaderFactory(getAdvKey()) == null) {
            adManager.registerLoaderFactory(getAdvKey(), new AdvLoaderFactory() {
                @Override
                public AdvLoader createLoader(Activity activity, String advKey, String placementId, AdvLoadListener listener) {
                    return new VivoNativeAd(activity, advKey, placementId, listener);
                }
            });
        }
    }

    @Override
    protected void reinitAdv() {
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        sdkReady = ready;
        if (sdkReady) {
            initAdv();
        }
    }

    @Override
    public void releaseAdv() {
    }

    @Override
    protected void onAdvResume() {
    }

    @Override
    public void showAdv(final JsonObject adConfig) {
        // Without a live splash activity, the call returns without reporting anything.
        if (ULSplashActivity.currentActivity == null) {
            Logger.error(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        // This is gated on `sdkReady`, not on `advInitialized`, which this class never sets.
        if (!sdkReady) {
            Logger.error(TAG, "sdk未初始化，或初始化失败");
            AdvRiskChecker.reportShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", adConfig);
            return;
        }

        // The timer starts before the request, so a callback that comes back right away still
        // finds `requestTimer` set.
        startRequestTimer(adConfig); // 请求超时定时

        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", getPlacementId()));
        adManager.requestAd(ULSplashActivity.currentActivity, getAdvKey(), getPlacementId(), adConfig, new NativeAdvManager.LoadCallback() {
            @Override
            public void onLoadFailed(final JsonObject adConfig, String advId, String tag, String errMsg) {
                Logger.error(TAG, "onLoadFailed:" + errMsg);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onLoadFailed", getPlacementId(), errMsg));
                AdvRiskChecker.reportLoadFailed(getAdvKey(), errMsg);
                // Once the splash activity is gone, nothing more is reported.
                if (ULSplashActivity.currentActivity == null) {
                    return;
                }
                // Acts only if the timeout has not yet taken the request. Otherwise the timeout
                // has already reported a failure, and reporting here would count it twice.
                if (requestTimer != null) {
                    Logger.debug(TAG, "定时任务内有回调，取消定时");
                    cancelRequestTimer();
                    AdvRiskChecker.reportShowFailed(getAdvKey(), errMsg, adConfig);
                }
            }

            @Override
            public void onLoadSuccess(final JsonObject adConfig, String advId, String tag, NativeAdvItem ad) {
                Logger.info(TAG, "onLoadSuccess:" + tag);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onLoadSuccess", getPlacementId()));
                if (ULSplashActivity.currentActivity == null) {
                    return;
                }

                // A success that arrives after the timeout is dropped and never rendered.
                if(requestTimer != null) {
                    Logger.debug(TAG, "定时任务内有回调，取消定时");
                    cancelRequestTimer();
                    setShowing(true);
                    AdvRiskChecker.reportLoadSuccess(getAdvKey());
                    renderSplash(ULSplashActivity.currentActivity, ad, adConfig);
                }
            }

        });
    }

    /**
     * Schedules a run after 3000 ms. The task cancels itself on its first run, so the 1 ms period
     * never repeats it. The check-and-report step is posted to the main looper.
     */
    private void startRequestTimer(final JsonObject adConfig) {
        Logger.info(TAG, "startSplashRequestTimer: 启动一个定时");
        requestTimer = new Timer();
        requestTask = new TimerTask() { // 3s
            @Override
            public void run() {
                Logger.info(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                cancel(); // 只执行一次
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestTimer != null) { // 加载回调已在主线程取消定时的，不再上报
                            cancelRequestTimer();  // 有回调自动取消定时，没回调的要手动取消定时
                            // A timeout is reported as a show failure for this request.
                            AdvRiskChecker.reportShowFailed(getAdvKey(), "request time is too lang", adConfig);
                        }
                    }
                });
            }
        };
        requestTimer.schedule(requestTask, 3000, 1);
    }

    /**
     * Callers check `requestTimer != null` first. Nulling both fields is the signal the callbacks
     * and the timeout test.
     */
    private void cancelRequestTimer() {
        requestTimer.cancel();
        requestTask.cancel();
        requestTimer = null;
        requestTask = null;
    }

    public void closeSplash() {
        ULSplashActivity.finishSplash(true);
    }

    private void renderSplash(Activity activity, NativeAdvItem ad, final JsonObject adConfig) {
        NativeResponse nativeResponse = (NativeResponse) ad.getNativeData();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a configured "landscape" picks the landscape layout. Any other value, including a
        // missing one, gives the portrait layout.
        String orientation = ULTool.getJsonString(ULTool.getConfig(), "screen_orientation", "");
        String layoutName = "landscape".equals(orientation) ? "ul_native_splash_layout_landscape" : "ul_native_splash_layout_portrait";
        final View logoView = inflater.inflate(ResUtils.getLayoutId(activity, layoutName), null);
        // The views below are looked up through the activity, so they must be in its view
        // hierarchy.
        ad.getContainer().addView(logoView, p);

        countdownText = activity.findViewById(ResUtils.getId(activity, "ul_native_time_text"));
        countdownText.setText("5s");

        // The first tick comes one second after rendering.
        startCountdown();

        TextView skipText = activity.findViewById(ResUtils.getId(activity, "ul_native_skip_text"));
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the countdown job first stops a pending tick from later triggering
                // auto-close as well.
                ScheduleManager.getInstance().removeJob("setTimeName");
                dismissAfterDelay();
            }
        });

        RelativeLayout contentLayout = ULSplashActivity.currentActivity.findViewById(ResUtils.getId(ULSplashActivity.currentActivity, "ul_native_content_layout"));
        contentLayout.setVisibility(View.VISIBLE);
        ImageView logoImageView = ULSplashActivity.currentActivity.findViewById(ResUtils.getId(ULSplashActivity.currentActivity, "ul_native_logo_image"));
        Glide.with(activity).load(resolveImageUrl(nativeResponse)).into(logoImageView);
        TextView logoTitle = activity.findViewById(ResUtils.getId(activity, "ul_native_title"));
        logoTitle.setText(resolveTitle(nativeResponse));

        TextView logoDesc = activity.findViewById(ResUtils.getId(activity, "ul_native_desc"));
        logoDesc.setText(resolveDesc(nativeResponse));

        ULSplashActivity.setShowingNativeAd(true);

        // Holds the same fields as the base class's summary and is shared by the click and show
        // reports.
        final JsonObject reportInfo = new JsonObject();
        reportInfo.set("title", resolveTitle(nativeResponse));
        reportInfo.set("desc", resolveDesc(nativeResponse));
        reportInfo.set("url", resolveImageUrl(nativeResponse));
        reportInfo.set("targetTitle", resolveTargetTitle(nativeResponse));
        reportInfo.set("adSource", "");

        // A click on the ad reports the click but leaves the splash open.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.click();
                AdvRiskChecker.callbackClick(adConfig, 1, "点击成功");
                AdvRiskChecker.reportClick(getAdvKey(), "点击", reportInfo, adConfig);
            }
        });

        // In module-check mode only the event is sent, and no show-success reports are made.
        if (ULTool.getJsonBoolean(adConfig, "isModuleCheck", false)) {
            sendEvent("eventShowVivoAdvCallBack", reportInfo.toString());
        } else {
            AdvRiskChecker.callbackShowResult(adConfig, getAdvType(), 1, "加载原生广告数据成功", reportInfo);
            AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
            AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", reportInfo, getShowParams());
        }
    }

    /**
     * Clears `showing` and replaces any earlier pending dismiss job, so repeated skip taps lead to
     * one close about 200 ms after the last tap. The close runs on the main looper.
     */
    private void dismissAfterDelay() {
        setShowing(false);
        ScheduleManager.getInstance().removeJob("onNativeSplashAdDismissedDelay");
        // 延时200ms再关闭开屏
        ScheduledJob dismissTask = new ScheduledJob("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200), new ScheduleListener() {

            @Override
            public void onSchedule(JobContext context) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        closeSplash();
                    }
                });
            }
        });
        ScheduleManager.getInstance().addJob(dismissTask);
    }

    /**
     * Keeps at most one pending tick under a fixed job name. Each tick reschedules itself while
     * seconds remain. From 5, ticks show 4s, 3s, 2s, 1s and 0s. The last tick resets the count to
     * 5 and closes the splash only if auto-close is on.
     */
    private void startCountdown() {
        ScheduleManager.getInstance().removeJob("setTimeName");
        ScheduledJob task = new ScheduledJob("setTimeName", new Date(System.currentTimeMillis() + 1000), new ScheduleListener() {

            @Override
            public void onSchedule(JobContext context) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        countdownSeconds--;
                        countdownText.setText(countdownSeconds + "s");
                        if (countdownSeconds > 0) {
                            startCountdown();
                        } else {
                            countdownSeconds = 5;
                            if (ULSplashActivity.isAutoClose()) {
                                closeSplash();
                            }
                        }
                    }
                });

            }
        });
        ScheduleManager.getInstance().addJob(task);
    }
}
