package com.lorletro.talkwise.di

import android.content.Context
import com.lorletro.talkwise.app.PrefsStore
import com.lorletro.talkwise.app.PrefsStoreImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * One store for the whole app: DataStore allows a single instance per file.
     */
    @Provides
    @Singleton
    fun providePrefsStore(@ApplicationContext context: Context): PrefsStore = PrefsStoreImpl(context)
}
