package com.quatanex.figuregp;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.quanetra.plugin.oceansdk.OConst;
import com.quanetra.plugin.oceansdk.ONotify;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase calls this when the registration token changes; it is logged and sent to the game.
     */
    @Override
    public void onNewToken(String sToken){
        Log.e("--xiaomengsdk FBToken",sToken);
        ONotify.sendNotificationToken(sToken, OConst.AttName.PUSH_TYPE_GGP);
    }
}
