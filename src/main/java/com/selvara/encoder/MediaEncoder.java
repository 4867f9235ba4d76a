package com.selvara.encoder;

/**
 * 视频编码器：摄像头 View（CameraViewInterface.setVideoEncoder）录像时写入的编码器。应用中没有录像功能，
 * 这里只有类型。
 */
public abstract class MediaEncoder {
}
