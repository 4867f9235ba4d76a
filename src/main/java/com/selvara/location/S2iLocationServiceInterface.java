package com.selvara.location;

import com.selvara.location.model.S2iLocation;
import com.selvara.main.SelvaRaModule;

/**
 * start and stop drive the service (start(int) with a new interval in seconds); getLocation gives
 * the last fix. started, stopped and searching report its state.
 */
public interface S2iLocationServiceInterface {
    void start();
    void start(int gpsIntervalTime);
    void stop();
    void started();
    void stopped();
    void searching();
    void setLanguage(SelvaRaModule.Language language);
    S2iLocation getLocation();
}
