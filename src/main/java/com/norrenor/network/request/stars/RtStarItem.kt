/*
 * Holds one star entry decoded from a JSON response, with every field a nullable string except
 * isSubscribed, the only mutable field, which can change after decoding; parseDate turns birthday
 * into a Date.
 */
package com.norrenor.network.request.stars

import com.norrenor.network.request.base.BaseJsonResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class RtStarItem(val id: String?=null,
                      val alias: String?=null,
                      val biography_anons: String?=null,
                      val birthday: String?=null,
                      val comments_count: String?=null,
                      val fans_count: String?=null,
                      val country: String?=null,
                      val creation_year: String?=null,
                      val entity_type_id: String?=null,
                      val gender: String?=null,
                      val preview:String?=null,
                      val preview_big: String?=null,
                      val pseudonym: String?=null,
                      val rating: String?=null,
                      val real_name: String?=null,
                      val topic_id: String?=null,
                      var isSubscribed:Boolean?=null):BaseJsonResponse(){
    /**
     * Reads birthday as day-month-year, so "05-03-1990" gives 5 March 1990; a null or non-matching
     * string throws inside the try, which prints the trace and returns null.
     */
    fun parseDate(): Date? = try {
        SimpleDateFormat("dd-MM-yyyy", Locale("ru")).parse(birthday)
    }catch(e:Exception){
        e.printStackTrace()
        null
    }

}
