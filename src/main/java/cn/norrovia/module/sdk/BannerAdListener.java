/*
 * Receives the callbacks of one banner load started by ULAdvVivoBanner.showAdv and updates the
 * banner's state from them. Each instance keeps the banner and the show request JSON, and the
 * failure path passes that request on so the caller is notified about the right show. Failure and
 * close work is posted to the main looper. onAdReady attaches the view directly if the banner is
 * still meant to show, or cancels the show if closeAdv ran during the load.
 */
package cn.norrovia.module.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.Logger;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

class BannerAdListener implements UnifiedVivoBannerAdListener {
    final ULAdvVivoBanner banner;
    final JsonObject object;

    BannerAdListener(ULAdvVivoBanner banner, JsonObject jsonObject) {
        this.banner = banner;
        this.object = jsonObject;
    }

    /**
     * 广告展现时调用。
     */
    @Override
    public void onAdShow() {
        Logger.info("ULAdvVivoBanner", "onAdShow");
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("ULAdvVivoBanner", "showAdv", "onAdShow", this.banner.getPlacementId()));
    }

    /**
     * 广告关闭时调用。
     */
    @Override
    public void onAdClose() {
        Logger.info("ULAdvVivoBanner", "onAdClosed");
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("ULAdvVivoBanner", "showAdv", "onAdClose", this.banner.getPlacementId()));
        this.banner.setShowing(false);
        // Teardown is deferred by 100 ms on the main looper instead of running inside the SDK
        // callback. Showing is cleared first so that a later closeAdv or onAdReady sees the banner
        // as hidden.
        new Handler(Looper.getMainLooper()).postDelayed(new AdCloseRunnable(this), 100);
    }

    /**
     * 广告点击时调用。
     */
    @Override
    public void onAdClick() {
        Logger.info("ULAdvVivoBanner", "onAdClick");
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("ULAdvVivoBanner", "showAdv", "onAdClick", this.banner.getPlacementId()));
        // showAdv resets clicked, so only the first click of each show is reported, however often
        // the SDK calls this.
        if (!this.banner.clicked) {
            this.banner.clicked = true;
            AdvRiskChecker.reportClick(this.banner.getAdvKey(), "点击广告", null, this.banner.getShowParams());
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        // Failure handling changes views and shared banner state, so it is moved to the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new AdFailedRunnable(this, vivoAdError));
    }

    /**
     * 到这里,说明已经可以开始展示广告了
     */
    @Override
    public void onAdReady(@NonNull View bannerView) {
        Logger.info("ULAdvVivoBanner", "onAdReady");
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("ULAdvVivoBanner", "showAdv", "onAdReady", this.banner.getPlacementId()));

        AdvRiskChecker.reportLoadSuccess(this.banner.getAdvKey());
        // Loading is cleared before the branch, so a closeAdv that arrives after this point
        // reports the close itself.
        this.banner.loading = false;
        if (this.banner.isShowing()) {
            RelativeLayout.LayoutParams vivoLayoutParams;
            // In landscape the width is the screen height divided by display density and
            // truncated, e.g. 1080 px at density 3.0 gives 360, used as the pixel width. Portrait
            // wraps the content.
            if (ULTool.isLandscape(NorroViaManager.getActivity())) {
                int adWidth = (int) (ULTool.getScreenHeight(NorroViaManager.getActivity()) / NorroViaManager.getActivity().getResources().getDisplayMetrics()
                    .density);
                vivoLayoutParams = new RelativeLayout.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                vivoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            vivoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            vivoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A new container is added to the activity as a full-width content view and holds the
            // banner at the bottom centre. destroyAd later removes it from its parent.
            this.banner.container = new RelativeLayout(NorroViaManager.getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            this.banner.container.addView(bannerView, vivoLayoutParams);
            NorroViaManager.getActivity().addContentView(this.banner.container, layoutParams);
            AdvRiskChecker.reportShowSuccess(this.banner.getAdvKey(), "展示广告成功", this.banner.getShowParams());
            AdvRiskChecker.reportShowSuccess(this.banner.getAdvKey(), "展示广告成功", null, this.banner.getShowParams());
        } else {
            // Showing is false here because closeAdv ran while loading and skipped its own close
            // report. The cancel and the close callback are therefore sent here, built from the
            // recorded show request.
            Logger.info("ULAdvVivoBanner", "onAdReady:加载回来发现收到了关闭请求,则不显示");
            JsonObject reportBody = AdvRiskChecker.getAdvRecord(this.banner.getAdvKey()).getShowRequest().toJson();
            AdvRiskChecker.onShowCancelled(this.banner.getAdvKey(), "广告被客户端自行关闭，不再展示", this.banner.getShowParams());
            AdvRiskChecker.sendCloseCallback(reportBody, 1, "关闭广告");
        }
    }
}
