package com.norrenor.ui.fragment.navigation

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.ui.fragment.auth.AuthStorage
import com.norrenor.ui.fragment.main.MainPresenter

import javax.inject.Inject

@InjectViewState
class NavigationPresenter(private val mainPresenter: MainPresenter) : MvpPresenter<NavigationView>() {
    @Inject lateinit var authStorage: AuthStorage
    @Inject lateinit var networkExecutor: RtNetworkExecutor
    init {
        MuzApp.component.inject(this)
    }

    fun onRefresh() {
        viewState.setAvatar("https://media.example/pic/0/f/0f0bab69a485d020c36e7fd4e9a5b3d6.jpg")
        viewState.setName("My Name")
    }

    fun onLiveClicked() {
        val liveStreamVideo = mainPresenter.getLiveStreamVideo()
        viewState.openLive(liveStreamVideo)
    }

}
