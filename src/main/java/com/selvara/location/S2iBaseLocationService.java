package com.selvara.location;

import android.content.Context;

import com.selvara.location.model.LocateStateChangeMessage;
import com.selvara.location.model.LocateStateChangeMessage.S2I_LOCATION_STATE;
import com.selvara.location.model.S2iLocation;
import com.selvara.main.SelvaRaModule;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared part of the location services: the settings they run with, the last fix, and the state
 * that is posted (sticky) to the screens' location icons as LocateStateChangeMessage.
 */
public abstract class S2iBaseLocationService implements S2iLocationServiceInterface {
    protected Context context;
    protected String key;
    protected S2iLocation s2iLocation;
    /**
     * Seconds between fixes.
     */
    protected int gpsIntervalTime;
    protected SelvaRaModule.Language language;

    public S2iBaseLocationService(Context context, String key, int gpsIntervalTime, SelvaRaModule.Language language) {
        this.context = context;
        this.key = key;
        this.gpsIntervalTime = gpsIntervalTime;
        this.language = language;
    }

    @Override
    public void start() {
    }

    /**
     * Starts with a new interval in seconds.
     */
    @Override
    public void start(int gpsIntervalTime) {
        this.gpsIntervalTime = gpsIntervalTime;
        start();
    }

    @Override
    public void stop() {
    }

    @Override
    public S2iLocation getLocation() {
        return s2iLocation;
    }

    @Override
    public void started() {
        postState(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STARTED);
    }

    @Override
    public void stopped() {
        postState(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STOPPED);
    }

    @Override
    public void searching() {
        postState(S2I_LOCATION_STATE.S2I_LOCATION_STATE_SEARCHING);
    }

    @Override
    public void setLanguage(SelvaRaModule.Language language) {
        this.language = language;
    }

    private void postState(S2I_LOCATION_STATE state) {
        EventBus.getDefault().postSticky(new LocateStateChangeMessage(state));
    }
}
