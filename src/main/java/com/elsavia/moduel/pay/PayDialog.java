/*
 * Builds a payment-channel picker dialog from the server's pay type list and remembers the chosen
 * type. On submit it requests an order, then hands the order to the matching provider. Control
 * runs show, bindViews, bindChannelItems, then bindListeners, which preselects the last saved
 * type; submit goes through savePayType, requestOrder and payWithChannel. A cancel or an
 * already-paid order is dispatched to PayCallbacks here; all other outcomes come back from
 * AlipayPayment, IpaynowLauncher or WxPay. The dialog is modal: neither outside touches nor back
 * presses close it.
 */
package com.elsavia.moduel.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.net.Callback;
import com.elsavia.core.ConfigUtil;
import com.elsavia.core.SdkManager;
import com.elsavia.util.ResourceUtil;
import com.elsavia.moduel.login.LoginConfig;
import com.elsavia.moduel.web.ProxyWebActivity;
import com.elsavia.ui.widget.LoadingUtil;
import com.elsavia.ui.widget.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class PayDialog implements View.OnClickListener {

    Activity activity;
    PayParams payParams;

    private boolean isLandScape;
    private AlertDialog dialog;
    /**
     * Maps a pay type to the icon key that PayItemView.setIcon turns into a drawable name.
     */
    private SparseArray<String> types;
    private SparseArray<String> names;
    /**
     * Position-to-type list with keys running 0..n-1; position i is also the suffix of the layout
     * slot ch_dialog_pay_item_type_i that displays it.
     */
    private SparseIntArray typeMap;
    private ImageView btn_close;
    private Button btn_submit;
    private TextView tv_money;
    /**
     * One view per typeMap position, in the same order; allocated on the first pass of
     * bindChannelItems.
     */
    private PayItemView[] channels;
    private TextView tv_game_money;
    /**
     * Pay type currently selected; set by onChannelClick, saved and sent to the server on submit.
     */
    private int type;
    private View iv_quest;

    public PayDialog(Activity context, PayParams payParams) {
        this.activity = context;
        this.payParams = payParams;
        this.isLandScape = SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        initData();
    }

    /**
     * Parses payTypes as a JSON array of integers. A parse error keeps the entries read before it.
     * If nothing usable remains, the list falls back to types 2 and 26.
     */
    private void initData() {
        names = new SparseArray<String>();
        types = new SparseArray<String>();
        typeMap = new SparseIntArray();
        LoginConfig loginConfig = SdkManager.getInstance().getLoginConfig();
        if (loginConfig != null && !TextUtils.isEmpty(loginConfig.payTypes)) {
            try {
                JSONArray jsonArray = new JSONArray(loginConfig.payTypes);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int type = jsonArray.getInt(i);
                    switch (type) {
                        case 20:   // 需屏蔽的支付渠道
                        case 24:
                        case 22:
                        case 25:
                            break;
                        default:
                            // Using the current size as the key appends in order and keeps
                            // positions contiguous, e.g. [2, 20, 26] yields {0:2, 1:26}.
                            typeMap.put(typeMap.size(), type);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(typeMap.size() == 0){
            typeMap.put(0,2);//支付宝
            typeMap.put(1, 26);// 微信
        }
        names.put(2, "支付宝");
        names.put(23, "微信");
        names.put(26, "微信");
        types.put(2, "alipay");
        types.put(23, "wechat");
        types.put(26, "wechat");
    }

    public void show() {
        // show() runs before setContentView so that the AlertDialog's own content setup during
        // creation does not replace rootView.
        dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "ch_base_style")).create();
        dialog.show();
        String layoutResName = isLandScape ? "ch_dialog_land_pay" : "ch_dialog_pay_total";
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, layoutResName), null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(rootView);
        bindViews(rootView);
        bindListeners();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void bindChannelItems(View rootView) {
        int size = typeMap.size();
        int type;
        String name;
        String icon;
        int resId;
        PayItemView payItemView;
        for (int i = 0; i < size; i++) {
            if (channels == null) {
                channels = new PayItemView[size];
            }
            type = typeMap.get(i);
            icon = types.get(type);
            name = names.get(type);
            // The layout must contain one slot per position, _0 through _(size-1). The view's tag
            // carries the pay type that onChannelClick reads back.
            resId = getResId("ch_dialog_pay_item_type_" + i);
            payItemView = (PayItemView) ResourceUtil.findView(rootView, resId);
            payItemView.setTag(type);
            payItemView.setText(name);
            payItemView.setIcon(icon);
            payItemView.setVisibility(View.VISIBLE);
            channels[i] = payItemView;
        }
    }

    private int getResId(String idName) {
        return ResourceUtil.getId(activity, idName);
    }

    private void bindViews(View rootView) {
        tv_game_money = (TextView) ResourceUtil.findView(rootView, getResId("ch_dialog_pay_game_money"));
        tv_money = (TextView) ResourceUtil.findView(rootView, getResId("ch_dialog_pay_money"));
        btn_submit = (Button) ResourceUtil.findView(rootView, getResId("ch_dailog_pay_sumbit"));
        iv_quest = ResourceUtil.findView(rootView, getResId("ch_dialog_pay_quest"));
        btn_close = (ImageView) ResourceUtil.findView(rootView, getResId("ch_dialog_pay_exit"));
        bindChannelItems(rootView);
        tv_game_money.setText(payParams.gameMoney + " 【" + payParams.serverName + "】");
        // The float price is concatenated directly, so 6f displays as "￥6.0".
        setMoneyText("￥" + payParams.price);
    }

    private void bindListeners() {
        btn_submit.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        iv_quest.setOnClickListener(this);
        for (PayItemView item : channels) {
            item.setOnClickListener(this);
        }
        // Restores the last submitted type, defaulting to 0. A type missing from typeMap selects
        // position 0; e.g. a saved 26 with {0:2, 1:26} selects position 1. performClick goes
        // through onChannelClick, so type and the highlight are set before the user acts.
        int cache_type = ConfigUtil.getPayType(activity, 0);
        int idx = this.typeMap.indexOfValue(cache_type);
        idx = idx == -1 ? 0 : idx;
        idx = idx <= channels.length - 1 ? idx : 0;
        channels[idx].performClick();
    }

    private void setMoneyText(String text) {
        tv_money.setText(text);
    }

    private void submitPay() {
        // The type is saved before the request, so the choice is remembered even if ordering
        // fails.
        ConfigUtil.savePayType(activity, type);
        startPay();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            submitPay();
        } else if (v == btn_close) {
            dismiss();
            // Closing is reported as a failed, cancelled payment so the pending callback is
            // answered.
            PayCallbacks.dispatchResult("支付取消", false);
        } else if (v == iv_quest) {
            ProxyWebActivity.start(this.activity,"https://help.example/sdk/sdkHelp");
        } else {
            onChannelClick(v);
        }
    }

    private void onChannelClick(View v) {
        for (int i = 0; i < channels.length; i++) {
            PayItemView itemView = channels[i];
            if (v == itemView) {
                // The Integer tag was set in bindChannelItems.
                type = (Integer) itemView.getTag();
                selectChannel(i);
                // All three known types show the same price; for any other type the text stays as
                // it was.
                if (type == 2) {
                    setMoneyText("￥" + payParams.price);
                }else if(type == 23){
                    setMoneyText("￥" + payParams.price);
                }else if (type == 26) {
                    setMoneyText("￥" + payParams.price);
                }
                break;
            }
        }
    }

    private void selectChannel(int idx) {
        for (int i = 0; i < channels.length; i++) {
            channels[i].setSelected(idx == i);
        }
    }

    private void startPay() {
        requestOrder(type, payParams);
    }

    /**
     * Asks PayOrderApi for an order with no cp order number, under a loading overlay. A missing
     * order number only shows a toast and leaves the dialog open for another try. An order the
     * server reports as already paid is dispatched as a success without launching a provider.
     */
    private void requestOrder(final int channel, final PayParams payParams) {
        final LoadingUtil loading = new LoadingUtil(activity, "正在生成订单号");
        loading.show();
        PayOrderApi.requestOrder(channel, payParams, null, 0, new Callback<PayOrder>() {
            @Override
            public void onSuccess(PayOrder result) {
                loading.dismiss();
                if (result == null || TextUtils.isEmpty(result.orderNo)) {
                    ToastUtil.show(activity, "支付失败：获取结果错误");
                } else if (result.isPaid()) {
                    dismiss();
                    ToastUtil.show(activity, "支付成功");
                    PayCallbacks.dispatchResult(result.orderNo,true);
                } else {
                    payWithChannel(channel, result);
                }
            }

            @Override
            public void onFailure(int state, String msg) {
                loading.dismiss();
                ToastUtil.show(activity, msg);
            }
        });
    }

    private void payWithChannel(final int channel, final PayOrder order) {
        final LoadingUtil loading = new LoadingUtil(activity, "正在支付");
        loading.show();
        final String orderNo = order.orderNo;
        // Stored here because the Ipaynow and WxPay results read it back through
        // PayCallbacks.getOrderNo.
        PayCallbacks.setOrderNo(orderNo);
        // For type 2 the dialog closes before AlipayPayment starts. Its callback reports success
        // with the local orderNo and failure with the provider's message.
        if (channel == 2) {
            loading.dismiss();
            dismiss();
            String payAmount = String.valueOf(payParams.price);
            EventUtils.setAccessPaymentChannel("alipay", true);
            new AlipayPayment(activity, payParams, payAmount, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastUtil.show(activity, result);
                    Tracking.setPayment(orderNo, "alipay", "CNY", payParams.price);
                    EventUtils.setPurchase(null, null, null, 1, "alipay", null, true, (int)payParams.price==0?1: (int)payParams.price);
                    PayCallbacks.dispatchResult(orderNo,true);
                }

                @Override
                public void onFailure(int state, String msg) {
                    ToastUtil.show(activity, msg);
                    PayCallbacks.dispatchResult(msg,false);
                }
            }, order).start();
        }
        // 微信支付统计
       else if(channel == 26){
            EventUtils.setAccessPaymentChannel("weixinpay", true);
            // Element 0 is the token_id that PayOrderApi stores for types 23 and 26. The result
            // for type 26 arrives later in IpaynowLauncher's receiver.
            String tn=order.channelParams.get(0);
            IpaynowLauncher.startPay(activity,tn,payParams.price);
            loading.dismiss();
            dismiss();
        }
        else if (channel == 23) {
           EventUtils.setAccessPaymentChannel("weixinpay", true);
           String tn=order.channelParams.get(0);
           WxPay.startWxH5Pay(activity,tn,payParams.price);
           loading.dismiss();
           dismiss();
        }
        else {
            // An unsupported type shows a toast and keeps the dialog open; nothing is dispatched.
            loading.dismiss();
            ToastUtil.show(activity, "支付失败：不支持的支付方式");
        }


    }

}
