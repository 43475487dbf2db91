package app.core;

import android.app.Application;

public final class ApplicationHolder {

    public static final ApplicationHolder instance = new ApplicationHolder();

    public Application application;

    public void attachApplication(Application application) {
        this.application = application;
    }
}
