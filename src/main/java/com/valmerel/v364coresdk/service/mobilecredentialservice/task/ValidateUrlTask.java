/*
 * Wraps Soap.validateUrl in a Callable so the check can run on an executor; the result is that
 * call's string.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.soap.Soap;

import java.util.concurrent.Callable;

public class ValidateUrlTask implements Callable<String> {
    private String urlString;

    public ValidateUrlTask(String urlString) {
        this.urlString = urlString;
    }

    @Override
    public String call() throws Exception {
        return Soap.validateUrl(urlString);
    }
}
