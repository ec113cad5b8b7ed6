package cn.norrovia.base.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public interface ActivityEvents {
    
    void onRestoreState(Bundle bundle);

    void onDestroyView();

    void onTouch(MotionEvent event);

    void onResult(int requestCode, int resultCode, Intent data);

    void onPauseView();
    void onResumeView();
    void onStartView();
    void onStopView();
    void onRestartView();

}
