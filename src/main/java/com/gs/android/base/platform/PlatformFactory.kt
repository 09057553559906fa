package com.gs.android.base.platform

class PlatformFactory {


    public fun getPlatForm(): IPlatform {
        // Returns a new instance on every call.
        return Global9626()
    }

}
