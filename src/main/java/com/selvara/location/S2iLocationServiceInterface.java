package com.selvara.location;

import com.selvara.main.SelvaRaModule;

/**
 * start and stop drive the service. started, stopped and searching report its state.
 */
public interface S2iLocationServiceInterface {
    void start();
    void stop();
    void started();
    void stopped();
    void searching();
    void setLanguage(SelvaRaModule.Language language);
}
