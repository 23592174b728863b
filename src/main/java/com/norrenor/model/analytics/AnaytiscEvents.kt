/*
 * Defines the string constants used as analytics event names, parameter keys and parameter values,
 * so every sender and AEvent use the same spelling.
 */
package com.norrenor.model.analytics

//Data
const val AE_ScreenMainFragment = "MainFragment"
const val AE_ScreenRadioFragment= "RadioFragment"
const val AE_ScreenTvGuideFragment= "TvGuideFragment"
const val AE_ScreenSearchFragment= "SearchFragment"
const val AE_ScreenNavigationFragment= "NavigationFragment"
const val AE_ScreenChartFragment= "ChartFragment"
const val AE_ScreenAwardFragment= "AwardFragment"
const val AE_ScreenVoteFragment= "VoteFragment"
const val AE_ScreenVideoFragment = "VideoFragment"
const val AE_ScreenStarFragment = "StarFragment"
const val AE_ScreenStarsFragment = "StarsFragment"
const val AE_ScreenVideoMainFragment = "VideoMainFragment"
const val AE_ScreenVideoCategoriesFragment = "VideoCategoriesFragment"
const val AE_ScreenVideoItemsFragment = "VideoItemsFragment"
const val AE_ScreenCommentsFragment = "CommentsFragment"
const val AE_ScreenVoteResultsFragment = "VoteResultsFragment"
const val AE_ScreenFeedFragment = "FeedFragment"
const val AE_ScreenStarDetailsFragment = "StarDetailsFragment"
/**
 * An action event, unlike the screen names above it.
 */
const val AE_StarShareTapped = "StarShareTapped"

//Parameters
const val AE_PARAM_FROM = "From"

//Parameter values

const val AE_PARAM_METHOD = "Method"
const val AE_PARAM_URL = "Url"

/**
 * Values for the request method.
 */
const val AE_GET = "Get"
const val AE_POST = "Post"
const val AE_PUT = "Put"
const val AE_DELETE = "Delete"

/**
 * Each of these ends with a space, so text appended straight after it stays separated.
 */
const val AE_RequestSent = "Request sent "
const val AE_RequestSuccess = "Request success "
const val AE_RequestError = "Request error "

/**
 * Playback session names. DurationAnalyticsLogger sends each one as a start event, and with an end
 * suffix as the matching finish event.
 */
const val AE_PLAY_RADIO = "PlayRadio"
const val AE_PLAY_YOUTUBE = "PlayYouTube"
const val AE_PLAY_RENRITEC = "PlayRenritec"
