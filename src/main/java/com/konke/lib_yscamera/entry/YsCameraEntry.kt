package com.konke.lib_yscamera.entry

import android.app.Application

/** Entry of the Ys camera module: it keeps the application the module's screens run in. */
object YsCameraEntry {

    var application: Application? = null
        private set

    fun init(app: Application) {
        application = app
    }
}
