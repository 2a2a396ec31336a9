package com.konke.model.network.response

/** The cloud's answer to a push registration. */
class RegisterNotificationResponse(val code: Int, val msg: String?)
