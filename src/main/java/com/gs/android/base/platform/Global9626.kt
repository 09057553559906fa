package com.gs.android.base.platform

/**
 * The platform PlatformFactory returns. It has no members yet.
 */
class Global9626 : IPlatform
