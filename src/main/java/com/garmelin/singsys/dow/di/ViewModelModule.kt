package com.garmelin.singsys.dow.di

import androidx.lifecycle.ViewModel
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationViewModel
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingViewModel
import com.garmelin.singsys.dow.module.video_call.incall.InCallViewModel
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallViewModel
import com.garmelin.singsys.dow.viewmodel.ViewModelKey
import com.garmelin.singsys.dow.module.covid19.list.TestListViewModel
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailViewModel
import com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration.Covid19CoverRegistrationViewModel
import com.garmelin.singsys.dow.module.health_store.HealthStoreViewModel
import com.garmelin.singsys.dow.module.insurance.InsuranceViewModel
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
    @ViewModelKey(TestListViewModel::class)
    abstract fun bindTestListViewModel(viewModel: TestListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(Covid19VaccineDetailViewModel::class)
    abstract fun bindCovid19VaccineDetailViewModel(viewModel: Covid19VaccineDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(Covid19CoverRegistrationViewModel::class)
    abstract fun bindCovid19CoverRegistrationViewModel(viewModel: Covid19CoverRegistrationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HealthStoreViewModel::class)
    abstract fun bindHealthStoreViewModel(viewModel: HealthStoreViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InsuranceViewModel::class)
    abstract fun bindInsuranceViewModel(viewModel: InsuranceViewModel): ViewModel
}
