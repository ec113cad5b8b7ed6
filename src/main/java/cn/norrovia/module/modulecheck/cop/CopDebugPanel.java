/*
 * Builds a scrollable COP debug panel from code-made Android views and keeps its settings in the
 * "ul_mc_config" store through SharedPrefsUtil. Its parts are the city, operator and template
 * pickers with an on/off switch, buttons that open the test and parameter sub-panels, buttons that
 * set or clear a server-supplied COP cover, and a pay-debug price section. createView assembles
 * the view tree once and caches it in rootView. Later calls only re-show or hide the pay-debug
 * group, based on MCULDefaultLayout.whitelistVerified. Most writes are described to the user as
 * taking effect on the next launch, so the panel only stores values and never applies them itself.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.base.CopDataManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.module.modulecheck.MCULDefaultLayout;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.DialogUtil;
import app.device.HttpRequester;
import cn.norrovia.utils.ResUtils;
import cn.norrovia.utils.SharedPrefsUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * @文件: CopDebugPanel
 * @描述: cop调试面板
 */

public class CopDebugPanel extends BasePanel {
    /**
     * City id parsed from the selected city spinner entry. The debug switch refuses to turn on
     * while it is 0.
     */
    private int cityId;
    /**
     * Operator id parsed from the selected operator spinner entry, in the range 0 to 3 from the
     * fixed operator list.
     */
    private int providerId;
    /**
     * templateId mirrors the trimmed template input text. defaultTemplateId comes from config and
     * is used when no template id was saved.
     */
    private String templateId, defaultTemplateId;
    /**
     * Entries of the ul_city_id string array, each in "id_name" form, where the part before the
     * first underscore is the numeric city id.
     */
    private String[] cityEntries;
    /**
     * Kept as a field so createView can toggle the pay-debug group's visibility when it returns
     * the cached root.
     */
    private LinearLayout statusLayout;

    /**
     * Cached panel root. Once set, createView returns it instead of rebuilding.
     */
    private View rootView;
    /**
     * Cached debug section, so buildCopDebugView returns the same views and listeners on a repeat
     * call.
     */
    private View debugView;
    /**
     * Sub-panels created on first click and reused on later clicks.
     */
    private CopTestPanel copTestPanel;
    private ParamPanel paramPanel;

    /**
     * Row with the two sub-panel buttons followed by a blank view. Each click adds the sub-panel's
     * view to the MCULManager container, on top of this panel.
     */
    private View buildToolButtons(final Activity activity) {
        LinearLayout toolButtonGroup = ViewFactory.createGroupLayout(activity);

        Button button = ViewFactory.createButton(activity, "测试cop");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created once; every later click calls createView on the same instance.
                if (copTestPanel == null) {
                    copTestPanel = new CopTestPanel();
                }

                // Uses the activity from NorroViaManager rather than the one passed to this
                // builder.
                View view = copTestPanel.createView(NorroViaManager.getActivity());
                MCULManager.getContainer().addView(view);
            }
        });
        toolButtonGroup.addView(button);

        Button button2 = ViewFactory.createButton(activity, "cop参数配置");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paramPanel == null) {
                    paramPanel = new ParamPanel();
                }

                View view = paramPanel.createView(NorroViaManager.getActivity());
                MCULManager.getContainer().addView(view);
            }
        });
        toolButtonGroup.addView(button2);

        View blank = ViewFactory.createBlankView(activity);
        toolButtonGroup.addView(blank);

        return toolButtonGroup;
    }


    /**
     * Row with the set-cover and cancel-cover buttons. Both do nothing but show a toast until
     * whitelist verification has passed.
     */
    private View buildCoverButtons(final Activity activity) {
        LinearLayout coverButtonGroup = ViewFactory.createGroupLayout(activity);

        Button coverCOPBtn = ViewFactory.createButton(activity, "cop覆盖");
        coverCOPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitelist gate: without it, no request is sent and nothing is stored.
                if (!MCULDefaultLayout.whitelistVerified) {
                    ULTool.showToast(activity, "请先验证并通过白名单校验");
                    return;
                }
                ULTool.showToast(activity, "开始请求服务器覆盖COP，请稍后");
                String gameId = ULConfig.getGameId();
                Map<String, String> params = new HashMap<>();
                params.put("gameId", gameId);
                // GET request carrying the game id as its only parameter, sent to the URL in
                // config key s_sdk_mc_cover_cop_url, or to an empty URL when that key is absent.
                HttpRequester.HttpRequest request = new HttpRequester.HttpRequest(ULTool.getConfigString("s_sdk_mc_cover_cop_url", ""), null, params, HttpRequester.HttpMethod.GET);
                HttpRequester.send(request, new HttpRequester.ResultCallback.JsonCallback() {
                    @Override
                    public void onResult(JsonValue value) {
                        JsonObject res = value.asObject();
                        // A missing code field reads as -1, so only an explicit 0 counts as
                        // success. Any other code shows the whole response in a dialog.
                        int code = ULTool.getJsonInt(res, "code", -1);
                        if (code == 0) {
                            JsonObject copInfo = ULTool.getJsonObject(res, "data", null);
                            // A null or empty data object is treated as "nothing to cover", and
                            // the stored cover is left as it was.
                            if (copInfo == null || copInfo.size() == 0) {
                                ULTool.showToast(activity, "覆盖内容为空，功能不启用");
                                return;
                            }
                            // The data object becomes the stored cover. CopDataManager.getCoverCop
                            // returning non-null is what the cancel button below treats as "cover
                            // active".
                            CopDataManager.setCoverCop(new JsonObject(copInfo));
                            ULTool.showToast(activity, "覆盖COP设置成功，将在下次启动游戏时生效");
                        } else {
                            DialogUtil.getInstance().showConfirmDialog(activity, "服务器覆盖COP请求失败:" + value.toString(), "OK", null);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        DialogUtil.getInstance().showConfirmDialog(activity, "服务器覆盖COP请求失败:" + message, "OK", null);
                    }
                });
            }
        });
        coverButtonGroup.addView(coverCOPBtn);

        Button giveUpCOPBtn = ViewFactory.createButton(activity, "取消cop覆盖");
        giveUpCOPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MCULDefaultLayout.whitelistVerified) {
                    ULTool.showToast(activity, "请先验证并通过白名单校验");
                    return;
                }
                // With no stored cover there is nothing to cancel, so only a toast is shown.
                if (CopDataManager.getCoverCop() == null) {
                    ULTool.showToast(activity, "覆盖内容为空，功能不启用");
                    return;
                }
                // Passing null clears the cover, which makes the check above fail on the next
                // click.
                CopDataManager.setCoverCop(null);
                ULTool.showToast(activity, "覆盖COP已关闭，将在下次启动游戏时生效");
            }
        });
        coverButtonGroup.addView(giveUpCOPBtn);

        View blank = ViewFactory.createBlankView(activity);
        coverButtonGroup.addView(blank);

        return coverButtonGroup;
    }


    /**
     * Builds the pay-debug group and reassigns statusLayout. The group is shown only when the
     * whitelist is verified, and createView re-applies that rule on reuse.
     */
    private View buildPayDebugView(final Activity activity) {
        statusLayout = ViewFactory.createGroupLayout(activity);
        if (MCULDefaultLayout.whitelistVerified) {
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.GONE);
        }

        final TextView payDebugStatusTextView = ViewFactory.createLabel(activity, "支付调试");
        // Missing key defaults to supported. When false, the label changes and the save button is
        // disabled further down.
        final boolean isSupportDebugPrice = SharedPrefsUtil.getInstance().getBoolean(NorroVia.getApplication(), "ul_mc_config", "isSupportDebugPrice", true);
        // A saved price of 0 means no debug price, so the input is left empty and shows only its
        // hint.
        final int debugPayPrice = SharedPrefsUtil.getInstance().getInt(NorroVia.getApplication(), "ul_mc_config", "debugPayPrice", 0);
        //输入金额
        final EditText priceInput = ViewFactory.createEditText(activity, "价格（分）");
        if (debugPayPrice > 0) {
            priceInput.setText(String.valueOf(debugPayPrice));
        }
        //输入渠道id
        final EditText channelPriceInput;
        // The channel product id input exists only when isChannelPMS is set. Otherwise it stays
        // null, and every later use checks for null.
        final boolean isChannelPMS = SharedPrefsUtil.getInstance().getBoolean(NorroVia.getApplication(), "ul_mc_config", "isChannelPMS", false);
        if (isChannelPMS) {
            final String channelPMS = SharedPrefsUtil.getInstance().getString(NorroVia.getApplication(), "ul_mc_config", "debugPayCode", "");
            channelPriceInput = ViewFactory.createEditText(activity, "渠道商品id");
            // An empty stored pay code pre-fills "ul_test" in the input.
            if (!TextUtils.isEmpty(channelPMS)) {
                channelPriceInput.setText(channelPMS);
            } else {
                channelPriceInput.setText("ul_test");
            }
        } else {
            channelPriceInput = null;
        }
        //保存
        final Button payDebugSaveButton = ViewFactory.createButton(activity, "保存");
        payDebugSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any parse failure (empty text, non-digits, or a value beyond int range) falls
                // back to 0, which the code below treats as "clear pay debug".
                int price;
                try {
                    price = Integer.parseInt(priceInput.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    price = 0;
                }
                // Held in a final one-element array so the confirm listener below can read the
                // chosen pay code. It stays "" unless a positive price is entered and the channel
                // input exists.
                final String[] channelPMS = new String[]{""};
                StringBuilder confirmStrBuilder = new StringBuilder();
                // Example: price "600" with channel text "ul_test" builds a message setting every
                // payCode to ul_test and the price to 600 cents. Price "0", "-5" or "abc" builds
                // the clear message, and confirming stores price 0 and code "".
                if (price > 0) {
                    if (channelPriceInput != null) {
                        channelPMS[0] = channelPriceInput.getText().toString();
                        if (!TextUtils.isEmpty(channelPMS[0])) {
                            confirmStrBuilder.append(String.format("将设置所有计费点payCode为【%s】,如果不生效请检查是否在渠道后台配置相关计费点\n", channelPMS[0]));
                        } else {
                            confirmStrBuilder.append(String.format("渠道商品id未配置，将不会修改计费点payCode\n"));
                        }
                    }
                    confirmStrBuilder.append(String.format("将设置支付调试价格为【%d】分\n", price));
                } else {
                    confirmStrBuilder.append("将清空支付调试价格配置并关闭支付调试模式\n");
                }
                confirmStrBuilder.append("\n重启生效");
                final int priceSave = price;
                // Nothing is stored until the user presses the confirm button. Dismissing the
                // dialog leaves the saved price and code unchanged.
                DialogUtil.getInstance().showConfirmDialog(activity, confirmStrBuilder.toString(), "确定", new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Price and code are always written together, so an empty code is saved
                        // whenever the channel input is absent or blank.
                        SharedPrefsUtil.getInstance().putInt(NorroVia.getApplication(), "ul_mc_config", "debugPayPrice", priceSave);
                        SharedPrefsUtil.getInstance().putString(NorroVia.getApplication(), "ul_mc_config", "debugPayCode", channelPMS[0]);
                    }
                });
            }
        });

        if (!isSupportDebugPrice) {
            payDebugStatusTextView.setText("支付调试(不支持)");
            payDebugSaveButton.setEnabled(false);
        }

        // Child order gives label, optional channel input, price input, then save button.
        statusLayout.addView(payDebugStatusTextView);
        if (channelPriceInput != null) {
            statusLayout.addView(channelPriceInput);
        }
        statusLayout.addView(priceInput);
        statusLayout.addView(payDebugSaveButton);
        return statusLayout;
    }

    /**
     * Builds the COP debug section: title, operator and city spinners, template input and debug
     * switch. Returns the cached debugView on a repeat call.
     */
    private View buildCopDebugView(final Activity activity) {
        if (debugView != null) {
            return debugView;
        }
        LinearLayout llLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        llLayout.setOrientation(LinearLayout.VERTICAL);
        llLayout.setLayoutParams(layoutParams);

        //测试模式标题
        TextView titleTextView = new TextView(activity);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleLayoutParams.setMargins(ViewFactory.dp2px(activity, 15), ViewFactory.dp2px(activity, 20), ViewFactory.dp2px(activity, 15), 0);
        titleTextView.setText("开启cop调试模式(慎用!)");
        titleTextView.setTextColor(Color.RED);
        titleTextView.setTextSize(20);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setLayoutParams(titleLayoutParams);

        //标题添加到总view
        llLayout.addView(titleTextView);

        //选择ip地区
        LinearLayout cityLlLayout = ViewFactory.createGroupLayout(activity);

        //标题
        TextView tvSelectCity = ViewFactory.createLabel(activity, "选择运营商和城市id");
        tvSelectCity.setTextColor(Color.RED);

        //城市列表
        HashMap<Integer, Integer> indexCityIdMap = new HashMap<>();
        // Maps each city id to the index of its first entry. A later duplicate id keeps the
        // earlier index. An entry whose prefix is not an integer makes Integer.valueOf throw.
        cityEntries = activity.getResources().getStringArray(ResUtils.getArrayId(activity, "ul_city_id"));
        for (int i = 0; i < cityEntries.length; i++) {
            String[] split = cityEntries[i].split("_");
            Integer cityId = Integer.valueOf(split[0]);
            if (!indexCityIdMap.containsKey(cityId)) {
                indexCityIdMap.put(cityId, i);
            }
        }

        //运营商列表
        HashMap<Integer, Integer> indexProviderIdMap = new HashMap<>();
        // Fixed operator list in the same "id_name" form, so it is parsed the same way as the city
        // entries.
        final String[] operators = new String[]{
                "0_未知",
                "1_移动",
                "2_联通",
                "3_电信"
        };
        for (int i = 0; i < operators.length; i++) {
            String[] split = operators[i].split("_");
            Integer providerId = Integer.valueOf(split[0]);
            if (!indexProviderIdMap.containsKey(providerId)) {
                indexProviderIdMap.put(providerId, i);
            }
        }


        //选择模板id
        templateId = SharedPrefsUtil.getInstance().getString(activity, "ul_mc_config", "copDebugTemplateId", "");
        defaultTemplateId = ULTool.getConfigString("s_sdk_default_cop_debug_template_id", "");
        if ("".equals(templateId)) {
            templateId = defaultTemplateId;
        }
        // Saved ids default to 0. An id missing from the index maps falls back to the first
        // spinner entry further down.
        int savedCityId = SharedPrefsUtil.getInstance().getInt(activity, "ul_mc_config", "copDebugCityId", 0);
        int savedProviderId = SharedPrefsUtil.getInstance().getInt(activity, "ul_mc_config", "copDebugProviderId", 0);


        Spinner spinnerProvider = ViewFactory.createSpinner(activity, operators);
        // 添加事件Spinner事件监听
        spinnerProvider.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                TextView tv = view != null ? (TextView) view : new TextView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(lp);
                String[] split = operators[position].split("_");
                providerId = Integer.valueOf(split[0]);
                if (SharedPrefsUtil.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false)) {
                    SharedPrefsUtil.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    SharedPrefsUtil.getInstance().putInt(activity, "ul_mc_config", "copDebugProviderId", providerId);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                Logger.log("onNothingSelected");
            }
        });
        // The listener is attached before the saved selection is restored, so the spinner's
        // selection callback also loads providerId.
        Integer providerIndex = indexProviderIdMap.get(savedProviderId);
        if (null == providerIndex) {
            spinnerProvider.setSelection(0);
        } else {
            spinnerProvider.setSelection(providerIndex);
        }

        Spinner spinnerIp = ViewFactory.createSpinner(activity, cityEntries);
        spinnerIp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                TextView tv = view != null ? (TextView) view : new TextView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(lp);
                String[] split = cityEntries[position].split("_");
                // Same flow as the operator spinner, but for cityId and the copDebugCityId key.
                cityId = Integer.valueOf(split[0]);
                if (SharedPrefsUtil.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false)) {
                    SharedPrefsUtil.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    SharedPrefsUtil.getInstance().putInt(activity, "ul_mc_config", "copDebugCityId", cityId);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
                Logger.log("onNothingSelected");
            }
        });
        Integer cityIndex = indexCityIdMap.get(savedCityId);
        if (null == cityIndex) {
            spinnerIp.setSelection(0);
        } else {
            spinnerIp.setSelection(cityIndex);
        }

        LinearLayout templateLlLayout = ViewFactory.createGroupLayout(activity);

        TextView tvTagInputTemplateId = ViewFactory.createLabel(activity, "输入cop模板id");
        tvTagInputTemplateId.setTextColor(Color.RED);

        final EditText inputTemplateId = ViewFactory.createEditText(activity, "输入cop模板id");
        inputTemplateId.setText(templateId);
        // Each text change updates templateId with surrounding spaces trimmed. It is saved
        // immediately only while debug mode is on.
        inputTemplateId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                templateId = s.toString().trim();
                if (SharedPrefsUtil.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false)) {
                    SharedPrefsUtil.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    SharedPrefsUtil.getInstance().putString(activity, "ul_mc_config", "copDebugTemplateId", templateId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //cop调试开关
        Pair<View, Switch> pair = ViewFactory.createSwitchRow(activity, "cop调试开关", 1);
        final Switch copDebugModeSwitch = pair.second;
        // The switch is set from the stored flag before its listener is attached, so restoring the
        // state shows no dialog and writes nothing.
        boolean defaultOpen = SharedPrefsUtil.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false);
        copDebugModeSwitch.setChecked(defaultOpen);
        copDebugModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                //确实选择，防止误操作
                if (isChecked) {
                    // Turning on without a city is refused. The listener is detached while the
                    // switch is reset, so the reset does not run the "off" branch, which would
                    // show the closed alert and clear all saved values.
                    if (cityId == 0) {
                        ULTool.showAlertDialog(activity, "测试界面", "请选择要测试的城市id");
                        copDebugModeSwitch.setOnCheckedChangeListener(null);
                        copDebugModeSwitch.setChecked(false);
                        copDebugModeSwitch.setOnCheckedChangeListener(this);
                        return;
                    }
                    // Turning on saves the city, operator and template values held in the fields,
                    // plus the flag that lets the pickers save later changes directly.
                    DialogUtil.getInstance().showConfirmDialog(activity, "你已开启cop调试模式,请谨慎使用该功能,策略将在下次启动应用时生效", "知道了", null);
                    SharedPrefsUtil.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    SharedPrefsUtil.getInstance().putInt(activity, "ul_mc_config", "copDebugCityId", cityId);
                    SharedPrefsUtil.getInstance().putInt(activity, "ul_mc_config", "copDebugProviderId", providerId);
                    SharedPrefsUtil.getInstance().putString(activity, "ul_mc_config", "copDebugTemplateId", templateId);
                } else {
                    // Turning off resets every debug key to 0 or "". After that, picker changes
                    // are no longer persisted.
                    ULTool.showAlertDialog(activity, "测试界面", "cop测试模式已关闭");
                    SharedPrefsUtil.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", false);
                    SharedPrefsUtil.getInstance().putInt(activity, "ul_mc_config", "copDebugCityId", 0);
                    SharedPrefsUtil.getInstance().putInt(activity, "ul_mc_config", "copDebugProviderId", 0);
                    SharedPrefsUtil.getInstance().putString(activity, "ul_mc_config", "copDebugTemplateId", "");
                }
            }
        });

        cityLlLayout.addView(tvSelectCity);

        cityLlLayout.addView(spinnerProvider);
        cityLlLayout.addView(spinnerIp);

        templateLlLayout.addView(tvTagInputTemplateId);
        templateLlLayout.addView(inputTemplateId);
        templateLlLayout.addView(pair.first);

        llLayout.addView(cityLlLayout);

        llLayout.addView(templateLlLayout);

        debugView = llLayout;

        return llLayout;
    }

    /**
     * The first call builds the tree in a fixed top-to-bottom order and caches it. Later calls
     * ignore their activity argument and return the cached root, after updating pay-debug
     * visibility because whitelist verification may have changed since.
     */
    @Override
    public View createView(final Activity activity) {

        if (rootView != null) {
            if (MCULDefaultLayout.whitelistVerified) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
            }
            return rootView;
        }

        ScrollView scrollView = ViewFactory.createScrollView(activity);
        LinearLayout linearLayout = ViewFactory.createLayout(activity);

        //关闭按钮
        Button closeBtn = ViewFactory.createButton(activity, "关闭", LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the cached root to the inherited closeView.
                closeView(rootView);
            }
        });
        linearLayout.addView(closeBtn);

        //调试界面
        linearLayout.addView(buildCopDebugView(activity));

        //cop测试工具
        linearLayout.addView(buildToolButtons(activity));

        //cop覆盖工具
        linearLayout.addView(buildCoverButtons(activity));

        //支付调试
        linearLayout.addView(buildPayDebugView(activity));

        scrollView.addView(linearLayout);
        // Caching happens only after every section is attached, so a failure while building leaves
        // rootView null and the next call builds again.
        rootView = scrollView;

        return scrollView;
    }

}
