package com.quatanex.figuregp;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase calls this when the registration token changes; it is only logged.
     */
    @Override
    public void onNewToken(String sToken){
        Log.e("--xiaomengsdk FBToken",sToken);
    }
}
