/*
 * Keeps three lookup tables keyed by Class: presenter classes to view state provider objects, view
 * classes to lists of presenter binder objects, and strategy classes to strategy objects. The
 * static initializer fills the first two with one entry per listed class and leaves the third
 * empty. After that, no shown code writes to any of them. The three public static getters only
 * read: getViewState asks the stored provider for a view state, while the other two return the
 * stored value as it is. Every lookup is by exact class, so an unlisted class, including a
 * subclass of a listed one, yields null.
 */
package com.arellomobile.mvp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each presenter to its view state provider and each view to its presenter binders: the
 * table that Moxy's annotation processor writes, for the committed generated classes.
 */
public final class MoxyReflector {
  /**
   * Maps each presenter class to its view state provider; it has 31 entries. Each provider object
   * is created once in the static block and shared by every later getViewState call for that
   * class. Values are typed Object and are only cast at lookup time.
   */
  private static Map<Class<?>, Object> sViewStateProviders;

  /**
   * Maps each view class to its presenter binders; it has 35 entries, each a one-element list. The
   * key is the delegated view class, as getPresenterBinders names it, not the presenter, so this
   * is a separate key space from sViewStateProviders.
   */
  private static Map<Class<?>, List<Object>> sPresenterBinders;

  /**
   * Created empty by the static block, which puts nothing into it, so getStrategy returns null for
   * every class.
   */
  private static Map<Class<?>, Object> sStrategies;

  static {
    // Runs once, when the JVM initializes this class, and class initialization completes before
    // any static getter can run, so the getters never see a half-filled or null map.
    sViewStateProviders = new HashMap<>();
    // Each put pairs a presenter class literal with a new provider object. A duplicate key would
    // replace the earlier provider without warning, because HashMap.put overwrites.
    sViewStateProviders.put(com.norrenor.game.feed.FeedGamesPresenter.class, new com.norrenor.game.feed.FeedGamesPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.activity.main.MainActivityPresenter.class, new com.norrenor.ui.activity.main.MainActivityPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.auth.AuthPresenter.class, new com.norrenor.ui.fragment.auth.AuthPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.chart.ChartPresenter.class, new com.norrenor.ui.fragment.chart.ChartPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.feed.FeedPresenter.class, new com.norrenor.ui.fragment.feed.FeedPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.feed.live.FeedLivePresenter.class, new com.norrenor.ui.fragment.feed.live.FeedLivePresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.feed.news.FeedNewsPresenter.class, new com.norrenor.ui.fragment.feed.news.FeedNewsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.feed.programs.FeedProgramsPresenter.class, new com.norrenor.ui.fragment.feed.programs.FeedProgramsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.feed.radio.FeedRadioPresenter.class, new com.norrenor.ui.fragment.feed.radio.FeedRadioPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.feed.video.FeedVideoPresenter.class, new com.norrenor.ui.fragment.feed.video.FeedVideoPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedPresenter.class, new com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.karaoke.my_song.MySongPresenter.class, new com.norrenor.ui.fragment.karaoke.my_song.MySongPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.karaoke.sing.KaraokeSingPresenter.class, new com.norrenor.ui.fragment.karaoke.sing.KaraokeSingPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.karaoke.songbook.SongbookPresenter.class, new com.norrenor.ui.fragment.karaoke.songbook.SongbookPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.karaoke.tabs.KaraokeTabsPresenter.class, new com.norrenor.ui.fragment.karaoke.tabs.KaraokeTabsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.main.MainPresenter.class, new com.norrenor.ui.fragment.main.MainPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.navigation.NavigationPresenter.class, new com.norrenor.ui.fragment.navigation.NavigationPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.news.NewsItemPresenter.class, new com.norrenor.ui.fragment.news.NewsItemPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.player.VideoFragmentPresenter.class, new com.norrenor.ui.fragment.player.VideoFragmentPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.profile.ProfilePresenter.class, new com.norrenor.ui.fragment.profile.ProfilePresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.radio.RadioPresenter.class, new com.norrenor.ui.fragment.radio.RadioPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.search.SearchPresenter.class, new com.norrenor.ui.fragment.search.SearchPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.star.StarPresenter.class, new com.norrenor.ui.fragment.star.StarPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.star.comments.CommentsPresenter.class, new com.norrenor.ui.fragment.star.comments.CommentsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.star.details.StarDetailsPresenter.class, new com.norrenor.ui.fragment.star.details.StarDetailsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.stars.StarsPresenter.class, new com.norrenor.ui.fragment.stars.StarsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.tvguide.TvGuidePresenter.class, new com.norrenor.ui.fragment.tvguide.TvGuidePresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.video.items.VideoItemsPresenter.class, new com.norrenor.ui.fragment.video.items.VideoItemsPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.video.main.VideoMainPresenter.class, new com.norrenor.ui.fragment.video.main.VideoMainPresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.vote.VotePresenter.class, new com.norrenor.ui.fragment.vote.VotePresenter$$ViewStateProvider());
    sViewStateProviders.put(com.norrenor.ui.fragment.vote.result.VoteResultsPresenter.class, new com.norrenor.ui.fragment.vote.result.VoteResultsPresenter$$ViewStateProvider());

    // Keys here are view classes, so this map is independent of the presenter map above: there are
    // 35 rows here against 31 there, and a row here does not require a matching row there.
    sPresenterBinders = new HashMap<>();
    // Arrays.asList gives a fixed-size list backed by a one-element array: callers can read or set
    // its element, but add or remove throws UnsupportedOperationException. The explicit <Object>
    // type argument makes it a List<Object> to match the map's value type, instead of a list of
    // the binder's own class.
    sPresenterBinders.put(com.norrenor.game.feed.FeedGamesFragment.class, Arrays.<Object>asList(new com.norrenor.game.feed.FeedGamesFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.activity.main.MainActivity.class, Arrays.<Object>asList(new com.norrenor.ui.activity.main.MainActivity$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.auth.AuthFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.auth.AuthFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.auth.AuthRecoverFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.auth.AuthRecoverFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.auth.AuthSignUpFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.auth.AuthSignUpFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.auth.AuthSocialFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.auth.AuthSocialFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.chart.ChartFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.chart.ChartFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.feed.FeedFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.feed.FeedFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.feed.live.FeedLiveFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.feed.live.FeedLiveFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.feed.news.FeedNewsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.feed.news.FeedNewsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.feed.programs.FeedProgramsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.feed.programs.FeedProgramsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.feed.radio.FeedRadioFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.feed.radio.FeedRadioFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.feed.video.FeedVideoFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.feed.video.FeedVideoFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.karaoke.my_song.MySongFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.karaoke.my_song.MySongFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.karaoke.sing.KaraokeSingFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.karaoke.sing.KaraokeSingFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.karaoke.songbook.SongbookFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.karaoke.songbook.SongbookFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.karaoke.tabs.KaraokeTabsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.karaoke.tabs.KaraokeTabsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.main.MainFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.main.MainFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.navigation.NavigationFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.navigation.NavigationFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.news.NewsItemFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.news.NewsItemFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.player.VideoFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.player.VideoFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.profile.ProfileEditFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.profile.ProfileEditFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.radio.RadioFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.radio.RadioFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.search.SearchFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.search.SearchFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.star.StarFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.star.StarFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.star.comments.CommentsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.star.comments.CommentsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.star.details.StarDetailsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.star.details.StarDetailsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.stars.StarsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.stars.StarsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.tvguide.TvGuideFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.tvguide.TvGuideFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.video.categories.VideoCategoriesFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.video.categories.VideoCategoriesFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.video.items.VideoItemsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.video.items.VideoItemsFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.video.main.VideoMainFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.video.main.VideoMainFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.vote.VoteFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.vote.VoteFragment$$PresentersBinder()));
    sPresenterBinders.put(com.norrenor.ui.fragment.vote.result.VoteResultsFragment.class, Arrays.<Object>asList(new com.norrenor.ui.fragment.vote.result.VoteResultsFragment$$PresentersBinder()));

    sStrategies = new HashMap<>();
  }

  /**
   * Returns what the provider registered for exactly this presenter class produces, or null when
   * there is no row. Example: ChartPresenter.class finds the ChartPresenter$$ViewStateProvider
   * stored above and returns its getViewState(). A subclass of ChartPresenter has its own Class
   * object, misses in the HashMap, and gets null.
   */
  public static Object getViewState(Class<?> presenterClass) {
    // Because the map stores Object, this cast is where the value is assumed to be a
    // ViewStateProvider; a value of any other type would throw ClassCastException here. A missing
    // key gives null, and casting null succeeds, which is what lets the null check below handle
    // unknown classes.
    ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
    if (viewStateProvider == null) {
      return null;
    }

    // Whether this is a new view state or a reused one is up to the provider, not this class; only
    // the provider object itself is shared across calls.
    return viewStateProvider.getViewState();
  }

  /**
   * Returns the stored list itself, not a copy, or null for a view class with no row, so callers
   * must handle null.
   */
  public static List<Object> getPresenterBinders(Class<?> delegated) {
    return sPresenterBinders.get(delegated);
  }

  /**
   * A plain lookup that returns the stored strategy or null. Since the static block adds no
   * entries, every call returns null.
   */
  public static Object getStrategy(Class<?> strategyClass) {
    return sStrategies.get(strategyClass);
  }
}
