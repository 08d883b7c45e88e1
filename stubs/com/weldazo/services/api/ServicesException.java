/*
 * Stands in for the map vendor's services exception (com.weldazo.services.api), which no registry
 * serves: thrown when a request can't be built.
 */
package com.weldazo.services.api;

public class ServicesException extends RuntimeException {
    public ServicesException(String message) {
        super(message);
    }
}
