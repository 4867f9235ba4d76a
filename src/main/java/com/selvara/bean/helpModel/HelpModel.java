/*
 * Plain counter holder: callers raise count, decodeCount and warningCount and compare them with
 * their maxima, while canPlaySound keeps its own sound counter. resetCount clears only count and
 * soundCount, so the decode and warning counters change only through their setters. A helpSoundId
 * of 0 means the prompt has no sound at all.
 */
package com.selvara.bean.helpModel;

/**
 * One assist prompt of the scan screen: its text, gif and sound, and the counters that decide when
 * it shows (count/maxCount), when its sound plays (soundMaxCount), when it forces an upload
 * (decodeCount/decodeMaxCount) and when it opens a warning (warningCount/warningMaxCount).
 */
public class HelpModel {
    /**
     * Public so callers can raise it directly; compared with maxCount, which defaults to 10 and is
     * lowered by subclasses such as HelpLevelModel.
     */
    public int count = 0;
    public int maxCount = 10;
    private int soundCount = 0;
    private int soundMaxCount = 3;
    private int decodeCount = 0;
    /**
     * decodeMaxCount and warningMaxCount both start at 0 and change only through their setters.
     */
    private int decodeMaxCount = 0;
    private int warningCount = 0;
    private int warningMaxCount = 0;
    protected int helpTextId = 0;
    protected int helpImageId = 0;
    protected int helpSoundId = 0;

    public HelpModel() {
    }

    public HelpModel(int helpTextId, int helpImageId, int helpSoundId) {
        this.helpTextId = helpTextId;
        this.helpImageId = helpImageId;
        this.helpSoundId = helpSoundId;
    }

    public void resetCount() {
        // decodeCount and warningCount are left untouched, so they carry across resets.
        count = 0;
        soundCount = 0;
    }

    /**
     * True while the sound has played fewer than soundMaxCount times since the last reset; each
     * true answer counts one play.
     */
    public boolean canPlaySound() {
        // With helpSoundId 0 this returns false without counting. Example with soundMaxCount 3:
        // calls answer true, true, true, then false until resetCount clears soundCount.
        if (helpSoundId == 0 || soundCount >= soundMaxCount) {
            return false;
        }
        soundCount++;
        return true;
    }

    public int getHelpTextId() {
        return helpTextId;
    }

    public int getHelpImageId() {
        return helpImageId;
    }

    public void setHelpImageId(int helpImageId) {
        this.helpImageId = helpImageId;
    }

    public int getHelpSoundId() {
        return helpSoundId;
    }

    public void setHelpSoundId(int helpSoundId) {
        this.helpSoundId = helpSoundId;
    }

    public void setSoundMaxCount(int soundMaxCount) {
        this.soundMaxCount = soundMaxCount;
    }

    public int getDecodeCount() {
        return decodeCount;
    }

    public void setDecodeCount(int decodeCount) {
        this.decodeCount = decodeCount;
    }

    public int getDecodeMaxCount() {
        return decodeMaxCount;
    }

    public void setDecodeMaxCount(int decodeMaxCount) {
        this.decodeMaxCount = decodeMaxCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getWarningMaxCount() {
        return warningMaxCount;
    }

    public void setWarningMaxCount(int warningMaxCount) {
        this.warningMaxCount = warningMaxCount;
    }
}
