package com.selvara.location.model;

/**
 * Event carrying a location-service state. The no-argument constructor leaves state null until
 * setState is called.
 */
public class LocateStateChangeMessage {
    private S2I_LOCATION_STATE state;

    public LocateStateChangeMessage() {
    }

    public LocateStateChangeMessage(S2I_LOCATION_STATE state) {
        this.state = state;
    }

    public S2I_LOCATION_STATE getState() {
        return state;
    }

    public void setState(S2I_LOCATION_STATE state) {
        this.state = state;
    }

    public enum S2I_LOCATION_STATE {
        S2I_LOCATION_STATE_NONE,
        S2I_LOCATION_STATE_STARTED, // 定位服务可用
        S2I_LOCATION_STATE_STOPPED, // 定位服务不可用
        S2I_LOCATION_STATE_SEARCHING, // 定位服务开启中
    }
}
