/*
 * Holds a year, month and day as integers, compared and copied by value.
 */
package com.norrenor.ui.fragment.profile

internal data class DateWrapper(val year: Int, val month: Int, val day: Int)
