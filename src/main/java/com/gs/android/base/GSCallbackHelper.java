package com.gs.android.base;

import com.quanetra.plugin.oceansdk.OConst;
import com.quanetra.plugin.oceansdk.OData;
import com.quanetra.plugin.oceansdk.ONotify;

/**
 * Passes share results to the game as ONotify share result events.
 */
public class GSCallbackHelper {

    public static void onShareSuccess(int platform, String message) {
        sendShareResult(shareResult(platform, true, message));
    }

    /**
     * The reason code goes under "share_result_code"; the message goes under common_reason as on
     * success.
     */
    public static void onShareFailed(int platform, int reason, String message) {
        OData.BaseData data = shareResult(platform, false, message);
        data.SetInt("share_result_code", reason);
        sendShareResult(data);
    }

    /**
     * A new payload on every call, so the shared ONotify buffer is left alone.
     */
    private static OData.BaseData shareResult(int platform, boolean result, String message) {
        OData.BaseData data = new OData.BaseData();
        data.SetInt(OConst.AttName.SHARE_PLATFORM, platform);
        data.SetBool(OConst.AttName.SHARE_RESULT, result);
        data.SetData(OConst.AttName.REASON, message);
        return data;
    }

    private static void sendShareResult(OData.BaseData data) {
        ONotify.SendUintyEvent(ONotify.EventType.AND_EVENT_SHARE_RESULT, ONotify.ReceiveFunction.MSG_SHARERESULT, data.DataToString());
    }
}
