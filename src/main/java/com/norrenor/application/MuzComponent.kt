/*
 * Declares the Dagger component that fills @Inject members of objects it does not build itself,
 * such as activities, fragments and presenters, drawing every binding from MuzModule. Because the
 * component is @Singleton-scoped, each @Singleton provider in MuzModule runs at most once per
 * component instance. MuzApp.onCreate builds one instance and exposes it as MuzApp.component, so
 * those objects last as long as the process. Each inject overload is a members-injection method:
 * the caller passes itself, and Dagger sets that object's @Inject fields and calls its @Inject
 * methods from the graph.
 */
package com.norrenor.application

import com.norrenor.game.feed.FeedGamesActivity
import com.norrenor.game.feed.FeedGamesPresenter
import com.norrenor.game.guessthestar.GuessTheStarGameFragment
import com.norrenor.game.guessthestar.GuessTheStarIntroFragment
import com.norrenor.model.karaoke.UGCFileUploader
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.activity.main.MainActivityPresenter
import com.norrenor.ui.fragment.auth.AuthFragment
import com.norrenor.ui.fragment.auth.AuthPresenter
import com.norrenor.ui.fragment.auth.vk.VkAuthActivity
import com.norrenor.ui.fragment.chart.ChartFragment
import com.norrenor.ui.fragment.chart.ChartPresenter
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.feed.FeedPresenter
import com.norrenor.ui.fragment.feed.live.FeedLivePresenter
import com.norrenor.ui.fragment.feed.news.FeedNewsPresenter
import com.norrenor.ui.fragment.feed.programs.FeedProgramsPresenter
import com.norrenor.ui.fragment.feed.radio.FeedRadioPresenter
import com.norrenor.ui.fragment.feed.video.FeedVideoPresenter
import com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedPresenter
import com.norrenor.ui.fragment.karaoke.my_song.MySongPlayer
import com.norrenor.ui.fragment.karaoke.my_song.MySongPresenter
import com.norrenor.ui.fragment.karaoke.sing.KaraokeSingPresenter
import com.norrenor.ui.fragment.karaoke.songbook.SongbookPresenter
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.main.MainPresenter
import com.norrenor.ui.fragment.navigation.NavigationFragment
import com.norrenor.ui.fragment.navigation.NavigationPresenter
import com.norrenor.ui.fragment.news.NewsItemPresenter
import com.norrenor.ui.fragment.player.VideoFragmentPresenter
import com.norrenor.ui.fragment.player.sdk.PlayerFragment
import com.norrenor.ui.fragment.profile.ProfileEditFragment
import com.norrenor.ui.fragment.profile.ProfilePresenter
import com.norrenor.ui.fragment.radio.RadioFragment
import com.norrenor.ui.fragment.radio.RadioPresenter
import com.norrenor.ui.fragment.search.SearchFragment
import com.norrenor.ui.fragment.search.SearchPresenter
import com.norrenor.ui.fragment.star.StarFragment
import com.norrenor.ui.fragment.star.StarPresenter
import com.norrenor.ui.fragment.star.comments.CommentsFragment
import com.norrenor.ui.fragment.star.comments.CommentsPresenter
import com.norrenor.ui.fragment.star.details.StarDetailsFragment
import com.norrenor.ui.fragment.star.details.StarDetailsPresenter
import com.norrenor.ui.fragment.stars.StarsFragment
import com.norrenor.ui.fragment.stars.StarsPresenter
import com.norrenor.ui.fragment.tvguide.TvGuideFragment
import com.norrenor.ui.fragment.tvguide.TvGuidePresenter
import com.norrenor.ui.fragment.video.categories.VideoCategoriesFragment
import com.norrenor.ui.fragment.video.items.VideoItemsFragment
import com.norrenor.ui.fragment.video.items.VideoItemsPresenter
import com.norrenor.ui.fragment.video.main.VideoMainFragment
import com.norrenor.ui.fragment.video.main.VideoMainPresenter
import com.norrenor.ui.fragment.vote.VoteFragment
import com.norrenor.ui.fragment.vote.VotePresenter
import com.norrenor.ui.fragment.vote.result.VoteResultsFragment
import com.norrenor.ui.fragment.vote.result.VoteResultsPresenter
import com.norrenor.youtube.VideoListPresenter
import dagger.Component
import javax.inject.Singleton

/**
 * Injects the classes that are built by Android or by hand (activities, fragments, presenters).
 */
@Singleton
@Component(modules = [MuzModule::class])
interface MuzComponent {
    fun inject(feedGamesActivity: FeedGamesActivity)
    fun inject(guessTheStarGameFragment: GuessTheStarGameFragment)
    fun inject(guessTheStarIntroFragment: GuessTheStarIntroFragment)
    fun inject(uGCFileUploader: UGCFileUploader)
    fun inject(mainActivityPresenter: MainActivityPresenter)
    fun inject(mainActivity: MainActivity)
    fun inject(authFragment: AuthFragment)
    fun inject(authPresenter: AuthPresenter)
    fun inject(vkAuthActivity: VkAuthActivity)
    fun inject(chartFragment: ChartFragment)
    fun inject(chartPresenter: ChartPresenter)
    fun inject(feedFragment: FeedFragment)
    fun inject(feedPresenter: FeedPresenter)
    fun inject(feedLivePresenter: FeedLivePresenter)
    fun inject(feedNewsPresenter: FeedNewsPresenter)
    fun inject(feedProgramsPresenter: FeedProgramsPresenter)
    fun inject(feedRadioPresenter: FeedRadioPresenter)
    fun inject(feedVideoPresenter: FeedVideoPresenter)
    fun inject(karaokeFeedPresenter: KaraokeFeedPresenter)
    fun inject(mySongPlayer: MySongPlayer)
    fun inject(mySongPresenter: MySongPresenter)
    fun inject(karaokeSingPresenter: KaraokeSingPresenter)
    fun inject(songbookPresenter: SongbookPresenter)
    fun inject(mainFragment: MainFragment)
    fun inject(mainPresenter: MainPresenter)
    fun inject(navigationFragment: NavigationFragment)
    fun inject(navigationPresenter: NavigationPresenter)
    fun inject(newsItemPresenter: NewsItemPresenter)
    fun inject(videoFragmentPresenter: VideoFragmentPresenter)
    /**
     * Two classes share the simple name VideoFragment, so both parameters are written fully
     * qualified; the overloads stay distinct because their parameter types differ.
     */
    fun inject(playerVideoFragment: com.norrenor.ui.fragment.player.VideoFragment)
    fun inject(playerFragment: PlayerFragment)
    fun inject(profilePresenter: ProfilePresenter)
    fun inject(radioFragment: RadioFragment)
    fun inject(radioPresenter: RadioPresenter)
    fun inject(searchFragment: SearchFragment)
    fun inject(searchPresenter: SearchPresenter)
    fun inject(starFragment: StarFragment)
    fun inject(starPresenter: StarPresenter)
    fun inject(commentsFragment: CommentsFragment)
    fun inject(commentsPresenter: CommentsPresenter)
    fun inject(starDetailsFragment: StarDetailsFragment)
    fun inject(starDetailsPresenter: StarDetailsPresenter)
    fun inject(starsFragment: StarsFragment)
    fun inject(starsPresenter: StarsPresenter)
    fun inject(tvGuideFragment: TvGuideFragment)
    fun inject(tvGuidePresenter: TvGuidePresenter)
    fun inject(videoCategoriesFragment: VideoCategoriesFragment)
    fun inject(videoItemsFragment: VideoItemsFragment)
    fun inject(videoItemsPresenter: VideoItemsPresenter)
    fun inject(videoMainFragment: VideoMainFragment)
    fun inject(videoMainPresenter: VideoMainPresenter)
    fun inject(voteFragment: VoteFragment)
    fun inject(votePresenter: VotePresenter)
    fun inject(voteResultsFragment: VoteResultsFragment)
    fun inject(voteResultsPresenter: VoteResultsPresenter)
    fun inject(feedGamesPresenter: FeedGamesPresenter)
    fun inject(profileEditFragment: ProfileEditFragment)
    fun inject(youtubeVideoFragment: com.norrenor.youtube.VideoFragment)
    /**
     * The order of these methods has no effect; each one is checked and generated on its own.
     */
    fun inject(videoListPresenter: VideoListPresenter)
}
