package com.konke.model.network

/**
 * Result of a cloud call, delivered on the main thread. Override onFinish to see every result, or
 * onSuccess / onFailed for one side.
 */
abstract class NetworkCallback<T> {

    open fun onFinish(response: T?, isSuccessful: Boolean, throwable: Throwable?) {
        if (isSuccessful) {
            onSuccess(response)
        } else {
            onFailed((throwable as? CloudException)?.code ?: -1, throwable?.message)
        }
    }

    open fun onSuccess(data: T?) {}

    open fun onFailed(errorCode: Int, errorMsg: String?) {}
}
