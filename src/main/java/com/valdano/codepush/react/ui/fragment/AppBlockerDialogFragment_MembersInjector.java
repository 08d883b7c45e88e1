/*
 * Dagger members injector that sets one field of an AppBlockerDialogFragment, its code push
 * contract, from a provider stored at construction. injectMembers takes the provider's value at
 * call time and hands it to the static injectCodePushContract, which assigns the field directly.
 */
package com.valdano.codepush.react.ui.fragment;

import com.valdano.codepush.contract.CodePushContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppBlockerDialogFragment_MembersInjector implements MembersInjector<AppBlockerDialogFragment> {
  @Override
  public void injectMembers(AppBlockerDialogFragment instance) {
    injectCodePushContract(instance, codePushContractProvider.get());
  }

  private final Provider<CodePushContract> codePushContractProvider;

  public AppBlockerDialogFragment_MembersInjector(
      Provider<CodePushContract> codePushContractProvider) {
    this.codePushContractProvider = codePushContractProvider;
  }

  public static void injectCodePushContract(AppBlockerDialogFragment instance,
      CodePushContract codePushContract) {
    instance.codePushContract = codePushContract;
  }
}
