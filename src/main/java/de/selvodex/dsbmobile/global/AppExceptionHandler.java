/*
 * Passes every uncaught exception, from whichever thread, to the owning App's handleCrash.
 */
package de.selvodex.dsbmobile.global;

class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    final App app;

    AppExceptionHandler(App app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        app.handleCrash(ex);
    }
}
