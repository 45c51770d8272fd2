/*
 * Callable that keeps the application connection alive: it wakes every 100 ms and, every 30 wakes,
 * pings the application if it is still connected. It loops until cancel is called or the
 * application reports it is not connected, then returns null. An interrupt during sleep ends it
 * with InterruptedException.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeepAliveTask implements Callable<Void> {
    private static final String TAG = "KeepAliveTask";
    private final Logger logger = Logger.getLogger(TAG);

    private IseoApplicationF9000ON IF9000Application;

    /**
     * Volatile, so a cancel call from another thread is seen by the loop; the flag is checked only
     * after each sleep, so stopping can take up to 100 ms.
     */
    private volatile Boolean cancelled = false;

    public void cancel(){
        cancelled = true;
    }
    public KeepAliveTask(IseoApplicationF9000ON IF9000Application){
        this.IF9000Application = IF9000Application;
    }
    @Override
    public Void call() throws Exception {
        logger.log(Level.INFO, "Call "+ TAG);

        //30 x 100ms = 3000ms
        int i = 0;
        do{
            Thread.sleep(100);
            // i counts sleeps. The first check comes after 31 sleeps, when i is 30. Resetting i to
            // 0 and then incrementing it makes every later check come 30 sleeps apart.
            if (i >= 30) {
                if (IF9000Application.isConnected())
                    IF9000Application.ping();
                else
                    cancelled = true;

                i = 0;
            }
            i++;
        }while(!cancelled);

        logger.log(Level.INFO, "Exit "+ TAG);

        return null;
    }
}
