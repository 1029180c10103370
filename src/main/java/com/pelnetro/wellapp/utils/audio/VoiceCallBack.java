/*
 * Callback told when a recording finishes and given the recorded file's path.
 */
package com.pelnetro.wellapp.utils.audio;

public interface VoiceCallBack {

    /**录音完成*/
    public void recFinish();

    /**录音文件路径*/
    public void voicePath(String path);
}
