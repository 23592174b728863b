/*
 * Reads the Firebase instance id: once per instance at construction, and lazily once for the
 * companion.
 */
package com.norrenor.model

import com.google.firebase.iid.FirebaseInstanceId

class DeviceIdProvider {

    val id: String = FirebaseInstanceId.getInstance().id

    companion object {
        val idStatic by lazy {
            FirebaseInstanceId.getInstance().id
        }
    }
}
