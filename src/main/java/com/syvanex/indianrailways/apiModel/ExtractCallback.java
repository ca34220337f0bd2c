/*
 * Supplies empty onStart, onGetFileNum and onSucceed, so a subclass need only write onProgress and
 * onError.
 */
package com.syvanex.indianrailways.apiModel;

/**
 * 抽象类，实现了IExtractCallback接口的@onStart @onGetFileNum 和 @onSucceed方法
 */
public abstract class ExtractCallback implements IExtractCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onGetFileNum(int fileNum) {

    }

    @Override
    public void onSucceed() {

    }
}
