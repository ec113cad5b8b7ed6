package cn.norrovia.base.callback;

import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityLifecycle {
	void onCreate();
	void onStart();
	void onResume();
	void onStop();
	void onRestart();
	void onPause();
	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onWindowFocusChanged(boolean hasFocus);
	void onAttachedToWindow();

	void onBackPressed();
}
