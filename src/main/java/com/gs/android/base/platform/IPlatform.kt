package com.gs.android.base.platform

/**
 * A platform, as returned by PlatformFactory. It has no members yet.
 */
interface IPlatform
