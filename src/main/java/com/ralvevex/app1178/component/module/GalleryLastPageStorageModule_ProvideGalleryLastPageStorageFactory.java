/*
 * Supplies a GalleryLastPageStorage by calling GalleryLastPageStorageModule with the
 * SharedPreferences from its provider. The module method carries no suffix in its name here,
 * unlike the other modules in this package. A null from the module becomes a NullPointerException
 * in both get() and the static proxy method.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(GalleryLastPageStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {
    return Preconditions.checkNotNull(module.provideGalleryLastPageStorage(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(GalleryLastPageStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(module, sharedPreferencesProvider);
  }

  /**
   * For callers that already hold the preferences; the null rule is the same as in get().
   */
  public static GalleryLastPageStorage proxyProvideGalleryLastPageStorage(GalleryLastPageStorageModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideGalleryLastPageStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
