/*
 * Base for help tips: two counters that each report true once they pass their maximum and then
 * reset, plus resource IDs that subclasses set for the tip's text and image. Callers advance
 * frameCount per frame and count per step, and resetCount clears both.
 */
package com.selvara.bean;

public class HelpModel {
    public int frameCount = 0;
    public int maxFrameCount = 0;
    public int count = 0;
    public int maxCount = 0;
    public String helpText = null;
    public String helpText2 = null;
    /**
     * These IDs stay 0 until a subclass sets them, while helpText and helpText2 start empty rather
     * than null.
     */
    protected int helpTextId = 0;
    protected int helpTextId2 = 0;
    protected int helpImageId = 0;

    public HelpModel() {
        frameCount = 0;
        maxFrameCount = 10;
        count = 0;
        maxCount = 3;
        helpText = "";
        helpText2 = "";
    }

    /**
     * Returns true on the call that takes frameCount past maxFrameCount and restarts it at 0; with
     * the default 10 that is every 11th call.
     */
    public boolean increaseFrameCount() {
        frameCount++;
        if (frameCount > maxFrameCount) {
            frameCount = 0;
            return true;
        }
        return false;
    }

    /**
     * An overflow also clears frameCount, so the frame cycle restarts with the next step; with the
     * default maxCount of 3, the 4th call returns true.
     */
    public boolean increaseCount() {
        count++;
        if (count > maxCount) {
            count = 0;
            frameCount = 0;
            return true;
        }
        return false;
    }

    public void resetCount() {
        count = 0;
        frameCount = 0;
    }

    public int getHelpImageId() {
        return helpImageId;
    }

    public int getHelpTextId() {
        return helpTextId;
    }

    public int getHelpTextId2() {
        return helpTextId2;
    }
}
