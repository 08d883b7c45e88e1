/*
 * Lets classes that Hilt does not inject fetch the CodePushContract binding from the singleton
 * component.
 */
package com.valdano.codepush.di

import com.valdano.codepush.contract.CodePushContract

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CodePushEntryPoint {

    fun provideCodePushContract(): CodePushContract
}
