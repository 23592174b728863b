// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the failure reason handed
// to OnInitializedListener.onInitializationFailure. Initialization never fails in this stand-in, so no
// instance is ever made; the type exists for the listener's signature.
package com.google.android.youtube.player

class YouTubeInitializationResult private constructor()
