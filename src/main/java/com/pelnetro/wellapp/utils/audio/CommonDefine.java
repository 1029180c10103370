/*
 * Shared constants: a message time interval of 100, and media state codes, with recording states
 * in the 200s and playback states in the 300s.
 */
package com.pelnetro.wellapp.utils.audio;

public class CommonDefine {
 public final static int MSG_TIME_INTERVAL      = 100;

 // 用于"当前状态"
 public final static int MEDIA_STATE_UNDEFINE   = 200;

 public final static int MEDIA_STATE_RECORD_STOP    = 210;
 public final static int MEDIA_STATE_RECORD_DOING   = 220;
 public final static int MEDIA_STATE_RECORD_PAUSE   = 230;

 public final static int MEDIA_STATE_PLAY_STOP  = 310;
 public final static int MEDIA_STATE_PLAY_DOING = 320;
 public final static int MEDIA_STATE_PLAY_PAUSE = 330;
}
