package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Plain stand-in for the outside Facebook share SDK: the callback for one share.
 */
public interface IShare {

    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);
}
