/*
 * Adapts a single third-party channel SDK (CWSdk) to the SingleSDK dispatcher contract,
 * translating each SDK callback into an IDispatcherCb.onFinished call with a numeric result code.
 * Initialization, login, payment, exit and account switching are asynchronous: each method starts
 * the SDK call and reports only when the SDK calls back. Role data is forwarded as enter-game or
 * level-up events, payment results arriving through activity results are passed back to the SDK,
 * and resume and pause are forwarded to TeaAgent. Each override calls the superclass first, so
 * shared SingleSDK bookkeeping runs before the channel-specific work.
 */
package prj.chameleon.elsavia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.elsavia.api.CWSdk;
import com.elsavia.api.EnterGameCallBack;
import com.elsavia.api.ExitCallBack;
import com.elsavia.api.LoginCallBack;
import com.elsavia.api.PayCallBack;
import com.elsavia.api.SwitchAccountCallBack;
import com.elsavia.api.UpdateRoleCallBack;
import com.ijunhai.sdk.common.util.Log;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.JsonMaker;

public class ElsaviaChannelAPI extends SingleSDK {
    /**
     * Static, so it is built once when the class loads; the method-name suffix reflects the stack
     * at that moment, not the method that later logs with it.
     */
    public final static String TAG = "Changwa : " + Thread.currentThread().getStackTrace()[2].getMethodName();

    @Override
    public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // The orientation comes from the shared config: landscape when config.landscape is true,
        // otherwise portrait.
        CWSdk.init(activity, config.landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                // The dispatcher hears about init only through this runnable, so it must not treat
                // init as finished until code 0 arrives here.
                cb.onFinished(0, null);
            }
        });
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, IAccountActionListener listener) {
        super.login(activity, cb, listener);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        CWSdk.login(activity, new LoginCallBack() {
            @Override
            public void failed(String s) {
                Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName() + " error msg : " + s);
                // Both a failed login and the user leaving the login flow report code 4 with no
                // payload, so callers cannot tell the two apart.
                cb.onFinished(4, null);
            }

            @Override
            public void success(String userName, String userId, String token) {
                Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                UserInfo userInfo = new UserInfo();
                userInfo.uid = userId;
                userInfo.name = userName;
                userInfo.sessionID = token;
                // Builds the login response from the SDK's user id, name and token plus this
                // channel's mChannelId; the false and empty-string arguments are passed as fixed
                // values.
                JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid,userInfo.name,userInfo.sessionID, mChannelId,false,"");
                cb.onFinished(0, jsonObject);
                Log.d("userInfo : " + userInfo);
            }

            @Override
            public void exit() {
                Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                cb.onFinished(4, null);
            }
        },false);
    }

    @Override
    public void uploadUserData(final Activity activity, UserUploadParam jhUserParam) {
        super.uploadUserData(activity,jhUserParam);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());

        int action = jhUserParam.getActionType();
        String serverId = jhUserParam.getServerId();
        String serverName = jhUserParam.getServerName();
        String roleId = jhUserParam.getRoleId();
        String roleName = jhUserParam.getRoleName();
        int roleLevel = jhUserParam.getRoleLevel();

        // 1 = enter game, 3 = level up; other actions are not reported
        switch (action){
            case 1:
                // Reports the role entering a server; both callbacks only log, so nothing is sent
                // back to the dispatcher for this action.
                CWSdk.enterGame(activity, serverId, serverName, roleId, roleName, roleLevel, new EnterGameCallBack() {
                    @Override
                    public void success() {
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                    }

                    @Override
                    public void exit() {
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                    }
                });
                break;
            case 3:
                // Only the role name and level are sent for a level-up; the server and role id
                // read above go unused in this case.
                CWSdk.updateLevel(roleName, roleLevel, new UpdateRoleCallBack() {
                    @Override
                    public void success() {
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                    }

                    @Override
                    public void failed(String s) {
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void buy(Activity activity, final PayParam jhPayParam, final IDispatcherCb cb) {
        super.buy(activity, jhPayParam, cb);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        String orderId = jhPayParam.getOrderId();
        String productName = jhPayParam.getProductName();
        int productCount = jhPayParam.getProductCount();
        int realPayMoney = jhPayParam.getRealPayMoney();

        // The amount is divided by 100 as a float, so 600 becomes 6.0, which means realPayMoney is
        // expected in hundredths of the SDK's unit; orderId is passed in two argument positions.
        CWSdk.onlinePay(activity, orderId, realPayMoney / 100f, productCount, productName, orderId,new PayCallBack() {
            @Override
            public void success(String orderId) {
                Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
                cb.onFinished(0,null);
            }

            @Override
            public void failed(String errorMsg) {
                Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName() + " error msg : " + errorMsg);
                // Any payment failure maps to code 11; the SDK's error text reaches only the log.
                cb.onFinished(11,null);
            }
        });
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Every activity result is handed to the SDK so that it can settle a pending payment,
        // whatever the request code.
        CWSdk.handleCHPayStatus(activity, data, requestCode, resultCode);
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb cb) {
        super.exit(activity, cb);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Exit is delegated to the SDK's back-button handling, which decides whether to leave;
        // code 25 is sent only if the SDK calls exit().
        CWSdk.handleBackAction(activity, new ExitCallBack() {
            @Override
            public void exit() {
                try {
                    JSONObject cbJSon = new JSONObject();
                    cbJSon.put("msg","退出游戏");
                    cbJSon.put("content",32);
                    cbJSon.put("extra","");
                    // The payload carries a fixed message, content 32 and an empty extra; a
                    // JSONException is only printed, and then the dispatcher gets no callback.
                    cb.onFinished(25, cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void logout(Activity activity, final IDispatcherCb cb) {
        super.logout(activity, cb);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Logout is carried out through the SDK's account-switch flow rather than a separate
        // logout call.
        CWSdk.switchAccount(activity, new SwitchAccountCallBack() {
            @Override
            public void finish() {
                // Code 22 is sent whenever the switch flow finishes, with no user data attached.
                cb.onFinished(22,null);
            }
        });
    }

    @Override
    public void onResume(final Activity activity){
        super.onResume(activity);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // TeaAgent receives only resume and pause from this class, so these two calls must stay
        // paired for its session tracking.
        TeaAgent.onResume(activity);
    }

    @Override
    public void onPause(final Activity activity){
        super.onPause(activity);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        TeaAgent.onPause(activity);
    }
}
