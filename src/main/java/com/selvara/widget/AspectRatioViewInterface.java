/*
 * Contract for views that take an aspect ratio and pause/resume calls.
 */
package com.selvara.widget;

/**
 * @description: 可设置宽高比的View接口
 **/
public interface AspectRatioViewInterface {
    void setAspectRatio(double aspectRatio);
    void onPause();
    void onResume();
}
