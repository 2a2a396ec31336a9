/*
 * Both push paths in BaseApplication pass this to UserOperation.registerNotification along with
 * the application, and the registration result arrives through onFinish.
 */
package com.brilavel.smartknorns.base;

import com.konke.model.network.NetworkCallback;
import com.konke.model.network.response.RegisterNotificationResponse;

class RegisterNotificationCallback extends NetworkCallback<RegisterNotificationResponse> {

    private final BaseApplication application;

    RegisterNotificationCallback(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onFinish(RegisterNotificationResponse response, boolean isSuccessful, Throwable throwable) {

    }
}
