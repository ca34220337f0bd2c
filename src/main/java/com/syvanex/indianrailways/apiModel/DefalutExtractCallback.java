/*
 * Completes ExtractCallback with empty onProgress and onError, so together they ignore every
 * extraction event.
 */
package com.syvanex.indianrailways.apiModel;

/**
 * 实现了IExtractCallback接口的@onProgress和@onError方法
 */
public class DefalutExtractCallback extends ExtractCallback {
    @Override
    public void onProgress(String fileName, long progress) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
