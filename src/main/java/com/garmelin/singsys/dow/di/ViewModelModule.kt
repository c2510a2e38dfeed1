package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingViewModel
import com.garmelin.singsys.dow.module.sympthom.SympthomViewModel
import com.garmelin.singsys.dow.module.sympthom.SympthomViewModel2
import androidx.lifecycle.ViewModel
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationViewModel
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingViewModel
import com.garmelin.singsys.dow.module.video_call.incall.InCallViewModel
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallViewModel
import com.garmelin.singsys.dow.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * The view models that ViewModelFactory creates, each bound under its class.
 */
@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(BaseViewModel::class)
    abstract fun bindBaseViewModel(viewModel: BaseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PostConsultationViewModel::class)
    abstract fun bindPostConsultationViewModel(viewModel: PostConsultationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RatingViewModel::class)
    abstract fun bindRatingViewModel(viewModel: RatingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InCallViewModel::class)
    abstract fun bindInCallViewModel(viewModel: InCallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ReceiveCallViewModel::class)
    abstract fun bindReceiveCallViewModel(viewModel: ReceiveCallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecretSettingViewModel::class)
    abstract fun bindSecretSettingViewModel(viewModel: SecretSettingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SympthomViewModel2::class)
    abstract fun bindSympthomViewModel2(viewModel: SympthomViewModel2): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SympthomViewModel::class)
    abstract fun bindSympthomViewModel(viewModel: SympthomViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TemperatureTrackingViewModel::class)
    abstract fun bindTemperatureTrackingViewModel(viewModel: TemperatureTrackingViewModel): ViewModel
}
