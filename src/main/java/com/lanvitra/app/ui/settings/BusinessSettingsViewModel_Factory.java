/*
 * Creates BusinessSettingsViewModel for Dagger: the factory keeps a provider for the company
 * repository, and each get call resolves it and hands the value to newInstance.
 */
package com.lanvitra.app.ui.settings;

import com.lanvitra.app.data.repository.CompanyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessSettingsViewModel_Factory implements Factory<BusinessSettingsViewModel> {
  private final Provider<CompanyRepository> companyRepositoryProvider;

  public BusinessSettingsViewModel_Factory(Provider<CompanyRepository> companyRepositoryProvider) {
    this.companyRepositoryProvider = companyRepositoryProvider;
  }

  @Override
  public BusinessSettingsViewModel get() {
    // The repository is resolved on every call rather than once at construction, so the provider's
    // own binding scope decides whether view models share one.
    return newInstance(companyRepositoryProvider.get());
  }

  public static BusinessSettingsViewModel_Factory create(
      Provider<CompanyRepository> companyRepositoryProvider) {
    return new BusinessSettingsViewModel_Factory(companyRepositoryProvider);
  }

  public static BusinessSettingsViewModel newInstance(CompanyRepository companyRepository) {
    return new BusinessSettingsViewModel(companyRepository);
  }
}
