package com.kakao.kakaostory.response.model;

/**
 * Plain stand-in for the outside KakaoStory SDK's posted story info. It carries nothing.
 */
public class MyStoryInfo {
}
