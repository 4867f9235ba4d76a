/*
 * Callback interface with two hooks, one for dismissal and one for showing.
 */
package com.selvara.view;

public interface BadgeViewListener {
    void onDismiss();
    void onShow();
}
