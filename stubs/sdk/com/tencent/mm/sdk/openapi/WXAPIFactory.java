// Stand-in for the WeChat SDK, playing the WeChat app: sign-in answers the app's wxapi.WXEntryActivity with a code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * A SendAuth.Req starts <package>.wxapi.WXEntryActivity (when the app declares it) with the answer
 * in its intent: granted with code "code-N", or denied after a test's denyNextAuth(). Nothing in the
 * app receives pay answers, so a PayReq is taken and no payment happens.
 */
public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_CODE = "wxapi_code";
    private static int authCount;
    private static boolean denyNextAuth;

    /** For tests only: WeChat's user refuses the next sign-in. */
    public static synchronized void denyNextAuth() {
        denyNextAuth = true;
    }

    private static synchronized Intent answer() {
        Intent intent = new Intent();
        if (denyNextAuth) {
            denyNextAuth = false;
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
        } else {
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_CODE, "code-" + (++authCount));
        }
        return intent;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = appId == null || appId.equals(id);
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered) {
                    return false;
                }
                if (req instanceof SendAuth.Req) {
                    Intent intent = answer()
                            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                        context.startActivity(intent);
                    }
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
