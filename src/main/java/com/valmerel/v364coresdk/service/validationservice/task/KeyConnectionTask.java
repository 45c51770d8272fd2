/*
 * Callable that connects the given application and, when connect reports success, returns it typed
 * as IF9000Application. A false result from connect becomes a KeyValidationException with
 * KEY_CONNECTION_FAIL. Callers therefore get either a connected application or an exception.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeyConnectionTask implements Callable<IF9000Application> {
    private static final String TAG = "KeyConnectionTask";
    private final Logger logger = Logger.getLogger(TAG);
    private IseoApplicationF9000ON IF9000Application;

    public KeyConnectionTask(IseoApplicationF9000ON IF9000Application){
        this.IF9000Application = IF9000Application;
    }
    @Override
    public IF9000Application call() throws Exception{
        logger.log(Level.INFO, "Call "+ TAG);

        // Exceptions thrown by connect itself pass through unchanged; only a false return is
        // wrapped.
        if (!IF9000Application.connect())
            throw new KeyValidationException("Connection Fail", KeyValidationErrorCode.KEY_CONNECTION_FAIL);

        return IF9000Application;
    }
}
