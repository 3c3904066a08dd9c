/*
 * Writes the appConfigRepository field of a UserLocationService from a provider. The service must
 * already exist when injectMembers runs, and the field keeps its prior value until then.
 */
package com.ralvevex.app1178;

import com.ralvevex.app1178.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(Provider<AppConfigRepository> appConfigRepositoryProvider) {  
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(Provider<AppConfigRepository> appConfigRepositoryProvider) {  
      return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {  
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  /**
   * Static so a caller can assign an already-obtained repository without going through the
   * provider.
   */
  public static void injectAppConfigRepository(UserLocationService instance, AppConfigRepository appConfigRepository) {  
    instance.appConfigRepository = appConfigRepository;
  }
}
