package com.base.twitter;

/**
 * Plain stand-in for the outside Twitter share SDK: the callback for one share.
 */
public interface IShare {

    void success();

    void failure();

    void cancle();

    void authFailure();
}
