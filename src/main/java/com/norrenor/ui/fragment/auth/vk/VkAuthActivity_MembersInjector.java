/*
 * Hands a VkAuthActivity its VkAuthPresenter by asking the held provider once per injectMembers
 * call and writing the result into the activity's presenter field; injectPresenter does the same
 * write with a value the caller supplies.
 */
package com.norrenor.ui.fragment.auth.vk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VkAuthActivity_MembersInjector implements MembersInjector<VkAuthActivity> {
  private final Provider<VkAuthPresenter> presenterProvider;

  public VkAuthActivity_MembersInjector(Provider<VkAuthPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VkAuthActivity> create(Provider<VkAuthPresenter> presenterProvider) {
    return new VkAuthActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VkAuthActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      VkAuthActivity instance, VkAuthPresenter presenter) {
    instance.presenter = presenter;
  }
}
