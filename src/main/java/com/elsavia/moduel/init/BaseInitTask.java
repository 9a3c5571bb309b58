/*
 * Shared initialization steps for background tasks that fill the SdkManager singleton: saved
 * accounts, the app id and key from manifest meta-data, the SourceInfo.xml asset, and a device
 * number that is read from storage or generated and reported. Subclasses call these protected
 * steps from doInBackground in their own order, so they run off the UI thread. checkHtmlZip
 * records a storage status in the task, and onPostExecute reads it back on the UI thread to warn
 * about low storage.
 */
package com.elsavia.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elsavia.api.CWException;
import com.elsavia.base.AsyncTask;
import com.elsavia.core.AccountLoader;
import com.elsavia.core.HtmlZipChecker;
import com.elsavia.core.SdkManager;
import com.elsavia.util.DeviceUtil;
import com.elsavia.util.Logger;
import com.elsavia.util.SourceInfoParser;
import com.elsavia.util.StorageUtil;
import com.elsavia.moduel.login.AccountInfo;
import com.elsavia.ui.widget.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public abstract class BaseInitTask extends AsyncTask<Object> {

    private final static String TAG = BaseInitTask.class.getSimpleName();
    /**
     * Kept for the task's lifetime; it serves as both Context and Activity for the steps and for
     * the finishing check after the work.
     */
    private Activity activity;


    /**
     * Stays 0 unless checkHtmlZip finds a copy is needed and stores the checker's status; only the
     * value 1 triggers the low-storage toast.
     */
    private int storageStatus;

    public BaseInitTask(Activity c) {
        this.activity = c;
    }

    @Override
    public void onPostExecute(Object result) {
        // The toast is skipped when the activity is closing, since the task may finish after the
        // screen is gone.
        if (!activity.isFinishing()) {
            if (storageStatus == 1) {
                ToastUtil.show(getContext(), "当前存储空间不足,可能引起运行不正常");
            }
        }
    }

    protected Context getContext() {
        return activity;
    }

    protected Activity getActivity() {
        return activity;
    }


    protected void loadUserList() {
        List<AccountInfo> accounts = AccountLoader.loadAccounts(getContext());
        SdkManager.getInstance().setAccounts(accounts);
    }

    protected void loadMetaAndAssets() {
        Context c = getContext();
        String pkgName = c.getPackageName();
        try {
            readMetaData(c, pkgName);
            readSourceInfo(c);
        } catch (Exception e) {
            Logger.error(TAG, "loadMetaAndAssets:" + e.getMessage() + "," + e.toString());
        }
    }

    protected void onPrepare() {

    }

    protected void loadDeviceNo() {
        Context cx = getContext();
        int storage = SdkManager.getInstance().getStorageStatus();
        String deviceNo = StorageUtil.readDeviceNo(cx, storage);
        // An empty stored number gets a newly generated one. It is stored only if the report in
        // saveDeviceNo succeeds, so after a failed report the next run generates again, but the
        // generated value is still used for this session.
        if (TextUtils.isEmpty(deviceNo)) {
            //设备号
            deviceNo = DeviceUtil.generateDeviceNo(cx);
            saveDeviceNo(deviceNo, storage);
        }
        SdkManager.getInstance().setDeviceNo(deviceNo);
        Logger.info(TAG, "deviceNo:" + deviceNo);
    }

    protected void checkHtmlZip() {
        HtmlZipChecker checker = new HtmlZipChecker(getContext());
        if (checker.needsCopy()) {
            Logger.info(TAG, "needCopyHtmlZip");
            storageStatus = checker.getCopyStatus();
        } else {
            Logger.info(TAG, "no needCopyHtmlZip");
        }
    }

    // ----------------------- private methods -----------------------

    private void saveDeviceNo(String deviceNo, int status) {
        if (InitApi.reportDeviceActive(deviceNo)) {
            StorageUtil.writeDeviceNo(getContext(), deviceNo, status);
        }
    }


    private void readMetaData(Context c, String pkgName) throws PackageManager.NameNotFoundException {
        PackageManager pm = c.getPackageManager();
        ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);

        // The value is turned into a string before parsing, so both integer and string meta-data
        // parse; a missing key gives the string "null", which fails to parse and lands in the
        // catch of loadMetaAndAssets.
        int appId = Integer.valueOf(String.valueOf(applicationInfo.metaData.get("CW_AppID")));
        String appKey = Objects.toString(applicationInfo.metaData.get("CW_AppKey"), null);
        // A zero id counts as missing, the same as an empty key.
        if (appId == 0 || TextUtils.isEmpty(appKey)) {
            throw new CWException("Should configure AndroidManifest meta-data <CW_AppID> and <CW_AppKey>");
        }
        SdkManager.getInstance().setAppKey(appKey);
        SdkManager.getInstance().setAppId(appId);
        Logger.info(TAG, "read meta-data,CW_AppID:" + appId);
    }

    private void readSourceInfo(Context context) {
        InputStream xmlInput = null;
        try {
            xmlInput = context.getAssets().open("CWSDK/SourceInfo.xml");
            SourceInfo sourceInfo = SourceInfoParser.parse(xmlInput);
            SdkManager.getInstance().setSourceInfo(sourceInfo);
            if (sourceInfo != null) {
                Logger.info(TAG, "read SourceInfo.xml,UserId:" + sourceInfo.userId + ", SourceId:" + sourceInfo.sourceId + ", Version:" + sourceInfo.version);
            }
        } catch (IOException e) {
            // Any read failure, including a missing asset, becomes a CWException, which
            // loadMetaAndAssets catches and logs.
            throw new CWException("Should put resource file(CWSDK/SourceInfo.xml) in asset directory, and check the content!!!");
        } finally {
            if (xmlInput != null) {
                try {
                    xmlInput.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
