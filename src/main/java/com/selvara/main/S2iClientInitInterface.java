package com.selvara.main;

/**
 * Callback of the SDK's client init (device registration).
 */
public interface S2iClientInitInterface {
}
