package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.NorroVia;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.RootUtils;
import app.device.SignatureVerifier;
import cn.norrovia.utils.ULTool;

public class InfoPanel extends BasePanel {

    private TextView logText;
    private View rootView = null;

    private void appendLine(final StringBuilder builder, final String key, final String value) {
        if (builder != null) {
            builder.append(String.format("%s:%s;\n", key, value));
        }
    }

    private void fillEnvironmentInfo() {
        final StringBuilder builder = new StringBuilder();

        appendLine(builder, "App Name", ULTool.getAppName(NorroVia.getApplication()));
        appendLine(builder, "isEmulator", String.valueOf(ULTool.isEmulator()));
        appendLine(builder, "isAdvRiskUser", String.valueOf(AdvRiskChecker.isAdvRiskUser()));
        appendLine(builder, "isAdvBlackListUser", String.valueOf(AdvRiskChecker.isAdvBlackListUser()));
        appendLine(builder, "----------", "----------");

        appendLine(builder, "hasCondition:0:", String.valueOf(ULTool.hasCondition(0)));
        appendLine(builder, "checkValidPackageManager", String.valueOf(ULTool.checkValidPackageManager(NorroVia.getApplication())));
        appendLine(builder, "Package Manager", ULTool.getPackageManagerName(NorroVia.getApplication()));
        appendLine(builder, "----------", "----------");

        appendLine(builder, "hasCondition:1:", String.valueOf(ULTool.hasCondition(1)));
        appendLine(builder, "checkValidApplicationName", String.valueOf(ULTool.checkValidApplicationName(NorroVia.getApplication())));
        appendLine(builder, "ApplicationNameNode", ULTool.getApplicationNameNode(NorroVia.getApplication()));
        appendLine(builder, "ApplicationClassName", ULTool.getApplicationClassName(NorroVia.getApplication()));
        appendLine(builder, "RunningApplicationClassName", ULTool.getRunningApplicationClassName(NorroVia.getApplication()));
        appendLine(builder, "----------", "----------");

        appendLine(builder, "hasCondition:2:", String.valueOf(ULTool.hasCondition(2)));
        appendLine(builder, "checkValidSign", String.valueOf(ULTool.checkValidSign(NorroVia.getApplication())));
        appendLine(builder, "sign(MD5)", SignatureVerifier.decrypt(NorroVia.getApplication(), "ad8abd3717a020e9944e1f0234b44d97"));
        appendLine(builder, "sign(SHA1)", SignatureVerifier.decrypt(NorroVia.getApplication(), "6555b83e1d7dd8adab143176843f1578"));
        appendLine(builder, "sign(SHA256)", SignatureVerifier.decrypt(NorroVia.getApplication(), "4dd2704ba02142ca6319ba9ef144f36e"));
        appendLine(builder, "sign(hash)", SignatureVerifier.getSignatureHash(NorroVia.getApplication()));
        appendLine(builder, "----------", "----------");

        appendLine(builder, "hasCondition:3:", String.valueOf(ULTool.hasCondition(3)));
        appendLine(builder, "isRootedByCondition", String.valueOf(RootUtils.isRootedByCondition()));
        appendLine(builder, "isRooted", String.valueOf(RootUtils.isRooted()));
        appendLine(builder, "----------", "----------");

        appendLine(builder, "hasCondition:4:", String.valueOf(ULTool.hasCondition(4)));
        appendLine(builder, "checkValidPackageName", String.valueOf(ULTool.checkValidPackageName(NorroVia.getApplication())));
        appendLine(builder, "Package Name", ULTool.getPackageName(NorroVia.getApplication()));
        appendLine(builder, "----------", "----------");
        appendLine(builder, "checkValidApkUnion", String.valueOf(ULTool.checkValidApkUnion(NorroVia.getApplication())));
        appendLine(builder, "----------", "----------");
        logText.setText(builder.toString());
    }

    @Override
    public View createView(final Activity activity) {
        if (rootView != null) {
            return rootView;
        }

        final LinearLayout localLinearLayout = ViewFactory.createLayout(activity);
        LinearLayout hlayout = ViewFactory.createRowLayout(activity);
        Button backButton = ViewFactory.createButton(activity, "关闭");
        
        hlayout.addView(backButton);
        logText = ViewFactory.createTextView(activity, "", -1, -1, 0.0F);
        fillEnvironmentInfo();

        localLinearLayout.addView(hlayout);
        localLinearLayout.addView(logText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(rootView);
            }
        });
        rootView = localLinearLayout;

        return rootView;
    }

}
