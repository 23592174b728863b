/*
 * Holds user profile fields, all as nullable strings, birthday and gender included.
 */
package com.norrenor.network.request.auth

data class UserProfileInfo(
    val id: String?,
    val name: String?,
    val city: String?,
    val email: String?,
    val birthday: String?,
    val gender: String?,
    val phone: String?,
    val avatar: String?,
)
