/*
 * Carries an optional age value and logo string from a JSON response.
 */
package ru.renritec.rutubeapi.network.request.resource

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtAgeRatingResponse(
        val age: Int? = null,
        val logo: String? = null
        ): BaseJsonResponse()
