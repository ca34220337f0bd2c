package com.syvanex.indianrailways.apiModel;

/**
 * 接口回调在extract中有效
 */
public interface IExtractCallback {
    /**
     * 解压出错
     * @param errorCode
     * @param message
     */
    void onError(int errorCode, String message);

    /**
     * 开始extract
     */
    void onStart();

    /**
     * 在开始解压时，告知一共有多少文件
     * @param fileNum
     */
    void onGetFileNum(int fileNum);

    /**
     * 进度通知
     * @param fileName
     * @param progress
     */
    void onProgress(String fileName, long progress);

    /**
     * 解压成功通知
     */
    void onSucceed();

}
