package com.norrenor.application

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

class MuzApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        // DeviceIdProvider reads the Firebase instance id, configured from the google_* string resources.
        FirebaseApp.initializeApp(this)
        // Facebook's LoginManager (sign-in screen) needs the SDK, configured from the manifest's app id.
        FacebookSdk.sdkInitialize(this)
        // Built before any activity, fragment or presenter asks for it in its constructor.
        component = DaggerMuzComponent.builder().muzModule(MuzModule(this)).build()
    }

    companion object {
        @JvmStatic
        lateinit var component: MuzComponent
            private set

        @JvmStatic
        lateinit var context: Context
            private set
    }
}
