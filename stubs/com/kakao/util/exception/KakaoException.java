package com.kakao.util.exception;

/**
 * Plain stand-in for the outside Kakao SDK's exception.
 */
public class KakaoException extends RuntimeException {

    public KakaoException(String message) {
        super(message);
    }
}
