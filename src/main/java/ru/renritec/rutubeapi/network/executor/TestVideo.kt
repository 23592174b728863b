/*
 * Pairs a display description with a video id for the debug list.
 */
package ru.renritec.rutubeapi.network.executor

data class TestVideo(val desciption :String, val videoId: String)
