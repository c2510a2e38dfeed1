package com.garmelin.singsys.dow.di

import dagger.Module

/**
 * The screens that Dagger injects: one @ContributesAndroidInjector entry for each activity.
 */
@Module
abstract class ActivityBuilder
