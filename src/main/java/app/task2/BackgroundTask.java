package app.task2;

import app.helper.Logger;

// A pool task whose failure is logged under its tag and message.
public abstract class BackgroundTask implements Runnable {
    public final String tag;
    public final String message;

    public BackgroundTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger.logErrorWithError(tag, message, e);
        }
    }
}
