/*
 * Re-runs the shared init steps when switching accounts, without channel saving, the init request
 * or analytics. It then hides the loading indicator and calls finish on the callback.
 */
package com.elsavia.moduel.init;

import android.app.Activity;

import com.elsavia.api.SwitchAccountCallBack;
import com.elsavia.core.SdkManager;
import com.elsavia.ui.widget.LoadingUtil;

public class SwitchAccountTask extends BaseInitTask {

    private SwitchAccountCallBack callBack;

    public static void start(Activity ctx, SwitchAccountCallBack callBack) {
        // initialize SdkManager
        SdkManager.attach(ctx);

        SwitchAccountTask task = new SwitchAccountTask(ctx);
        task.setCallBack(callBack);
        task.execute();
    }

    private SwitchAccountTask(Activity c) {
        super(c);
    }

    @Override
    public void onPreExecute() {
        LoadingUtil.show(getActivity());
    }

    @Override
    public Object doInBackground() {
        // Same order as SdkInitTask, so meta-data is loaded before the device number step.
        loadUserList();
        loadMetaAndAssets();
        onPrepare();
        loadDeviceNo();
        checkHtmlZip();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        LoadingUtil.dismiss();
        if (callBack != null) {
            callBack.finish();
        }
    }

    public void setCallBack(SwitchAccountCallBack callBack) {
        this.callBack = callBack;
    }
}
