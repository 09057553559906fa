package com.kakao.network;

/**
 * Plain stand-in for the outside Kakao SDK's error result: it only carries an error message.
 */
public class ErrorResult {
    private final String errorMessage;

    public ErrorResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
