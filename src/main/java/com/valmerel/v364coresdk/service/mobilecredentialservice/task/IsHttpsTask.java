/*
 * Delegates to Soap.isHttps on the stored URL string when called.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.soap.Soap;

import java.util.concurrent.Callable;

public class IsHttpsTask implements Callable<Boolean> {

    private String urlString;

    public IsHttpsTask(String urlString) {
        this.urlString = urlString;
    }

    @Override
    public Boolean call() throws Exception {
        return Soap.isHttps(urlString);
    }
}
