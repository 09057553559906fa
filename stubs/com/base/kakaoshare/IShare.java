package com.base.kakaoshare;

import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

/**
 * Plain stand-in for the outside KakaoStory share SDK: the callback for one share.
 */
public interface IShare {

    void onNotKakaoStoryUser();

    void onSessionClosed(ErrorResult errorResult);

    void onFailure(ErrorResult errorResult);

    void onSuccess(MyStoryInfo myStoryInfo);

    void onAuthFailure(KakaoException e);
}
