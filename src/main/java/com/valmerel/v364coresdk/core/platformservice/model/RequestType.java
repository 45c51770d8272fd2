package com.valmerel.v364coresdk.core.platformservice.model;

/**
 * Kinds of requests sent to the server.
 */
public enum  RequestType {
    /**
     * Renaming a constant changes its name() and valueOf() text.
     */
    KeyRequest,
    KeyBootPresentation,
    AppResultNotification
}
