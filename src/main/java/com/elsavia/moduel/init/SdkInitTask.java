/*
 * Runs the full first-start initialization. start prepares and attaches SdkManager with the ad
 * flag and then executes the task, which shows a loading dialog and runs the shared steps, plus
 * channel saving and the init request, in the background. Afterwards, on the UI thread, it starts
 * the two analytics SDKs from manifest meta-data and then runs the caller's callback.
 */
package com.elsavia.moduel.init;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elsavia.api.CWException;
import com.elsavia.core.ConfigUtil;
import com.elsavia.core.SdkManager;
import com.elsavia.util.CountdownTimer;
import com.elsavia.util.StorageUtil;
import com.elsavia.moduel.loading.LoadingDialog;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import java.util.Objects;

public class SdkInitTask extends BaseInitTask {

    private Runnable callback;

    public static void start(Activity act, int adFlag, Runnable callback) {
        // initialize SdkManager
        SdkManager.prepare();
        SdkManager.attach(act, adFlag);

        SdkInitTask task = new SdkInitTask(act);
        task.setCallback(callback);
        task.execute();
    }

    private SdkInitTask(Activity c) {
        super(c);
    }

    @Override
    public void onPreExecute() {
        LoadingDialog.show();
    }

    @Override
    public Object doInBackground() {
        CountdownTimer timer = new CountdownTimer(2000L);
        timer.start();
        runInitSteps();
        timer.stop();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Analytics start after the base class's storage warning and before the callback.
        initAnalytics();
        if (callback != null) {
            callback.run();
        }
    }

    private void initAnalytics() {
        String pkgName = getActivity().getPackageName();
        try {
            PackageManager pm = getActivity().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String ry_app_id = Objects.toString(applicationInfo.metaData.get("CW_RY_AppID"), null);
            int tt_app_id = applicationInfo.metaData.getInt("CW_TT_AppID", 0);
            String tt_app_name = String.valueOf(applicationInfo.metaData.get("CW_TT_AppName"));
            // The TeaAgent SDK is optional: it starts only when CW_TT_AppID is set to a non-zero
            // integer.
            if (tt_app_id != 0) {
                TeaAgent.init(TeaConfigBuilder.create(getContext().getApplicationContext())
                        .setAppName(tt_app_name)
                        .setChannel("elsavia")
                        .setAid(tt_app_id)
                        .createTeaConfig());
            }

            // A missing CW_RY_AppID throws out of onPostExecute on the UI thread, since only
            // NameNotFoundException is caught, so the callback is then not run.
            if (TextUtils.isEmpty(ry_app_id)) {
                throw new CWException("Should configure AndroidManifest meta-data <CW_RY_AppID>");
            }
            Tracking.initWithKeyAndChannelId(getContext().getApplicationContext(), ry_app_id, "_default_");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void runInitSteps() {
        // saveChannel runs first and requestInit last, after the meta-data and device number are
        // in SdkManager.
        saveChannel();
        loadUserList();
        loadMetaAndAssets();
        onPrepare();
        loadDeviceNo();
        checkHtmlZip();
        requestInit();
    }

    private void requestInit() {
        InitApi.sendInitRequest(SdkManager.getInstance().getAdFlag());
    }

    private void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * if null set 0
     */
    private void saveChannel() {
        String channel = StorageUtil.readChannel(getActivity().getApplicationContext());
        // An empty or missing stored channel becomes "0"; otherwise surrounding whitespace is
        // trimmed, e.g. " 1024 " is saved as "1024".
        String channelId = TextUtils.isEmpty(channel) ? "0" : channel.trim();
        ConfigUtil.setChannel(getActivity().getApplicationContext(), channelId);
    }

}
