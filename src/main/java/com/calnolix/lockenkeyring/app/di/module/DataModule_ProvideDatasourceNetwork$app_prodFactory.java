/*
 * Each get() resolves three providers, passes their values to DataModule, then null-checks the
 * result. The create and static provide methods are the entry points that generated component code
 * uses to build the factory or to skip it.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DatasourceNetwork, built by DataModule from the retrofit CalnolixLsaService, the
 * ObjectMapper and a Context.
 */
public final class DataModule_ProvideDatasourceNetwork$app_prodFactory implements Factory<DatasourceNetwork> {
  private final DataModule module;

  /**
   * All three providers are stored unresolved, and none is called until get() runs, so building
   * this factory calls none of them.
   */
  private final Provider<CalnolixLsaService> calnolixLsaServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideDatasourceNetwork$app_prodFactory(DataModule module,
      Provider<CalnolixLsaService> calnolixLsaServiceProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.calnolixLsaServiceProvider = calnolixLsaServiceProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatasourceNetwork get() {
    // Java evaluates arguments left to right, so the service provider is called first, then the
    // mapper, then the Context. An exception from an earlier provider stops the later ones from
    // being called.
    return provideDatasourceNetwork$app_prod(module, calnolixLsaServiceProvider.get(), objectMapperProvider.get(), contextProvider.get());
  }

  public static DataModule_ProvideDatasourceNetwork$app_prodFactory create(DataModule module,
      Provider<CalnolixLsaService> calnolixLsaServiceProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<Context> contextProvider) {
    return new DataModule_ProvideDatasourceNetwork$app_prodFactory(module, calnolixLsaServiceProvider, objectMapperProvider, contextProvider);
  }

  public static DatasourceNetwork provideDatasourceNetwork$app_prod(DataModule instance,
      CalnolixLsaService calnolixLsaService, ObjectMapper objectMapper, Context context) {
    // A null DatasourceNetwork from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDatasourceNetwork$app_prod(calnolixLsaService, objectMapper, context));
  }
}
