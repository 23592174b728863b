/*
 * Holds the server's reply to RtPaymentRequest. Because && binds tighter than ||, isSuccess is
 * true on base success, or on code 400 when error is exactly "Purchase already active".
 */
package ru.renritec.rutubeapi.network.request.market.payment

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtPaymentResponse(
    val user_token: String? = null,
    val status: String? = null,
    val squirrel_id: String? = null,
    val error: String? = null
) : BaseJsonResponse() {

    // если покупка уже активна - считаем success
    override val isSuccess get() = super.isSuccess || code == 400 && error == "Purchase already active"
}
