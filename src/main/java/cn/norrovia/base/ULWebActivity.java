package cn.norrovia.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Shows the web page of the intent's "url"; keeps the params of the pages it opened for the module check. */
public class ULWebActivity extends Activity {
    private static final List<String> paramConfigList = new ArrayList<>();

    public static List<String> getParamConfigList() {
        return paramConfigList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            paramConfigList.add(name + "=" + uri.getQueryParameter(name));
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
