package com.garneren.lib.lbs.location;

/**
 * The position could not be found.
 */
public class LocationException extends Exception {

    public LocationException(String message) {
        super(message);
    }
}
