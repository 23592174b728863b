/*
 * Serializable game record holding an id, title, subtitle and photo string.
 */
package com.norrenor.model.games

import java.io.Serializable

data class GameInfo(
        val id: String,
        val title: String,
        val subtitle: String,
        val photo: String
) : Serializable
