package com.garmelin.singsys.dow.di

import androidx.lifecycle.ViewModel
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationViewModel
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingViewModel
import com.garmelin.singsys.dow.module.video_call.incall.InCallViewModel
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallViewModel
import com.garmelin.singsys.dow.module.home.select_teleconsultation.TeleconsultViewModel
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceViewModel
import com.garmelin.singsys.dow.module.video_call.account_info.AccountInfoViewModel
import com.garmelin.singsys.dow.module.video_call.triage.TriageViewModel
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.CallAnyDoctorViewModel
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
    @ViewModelKey(TeleconsultViewModel::class)
    abstract fun bindTeleconsultViewModel(viewModel: TeleconsultViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectPreferenceViewModel::class)
    abstract fun bindSelectPreferenceViewModel(viewModel: SelectPreferenceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountInfoViewModel::class)
    abstract fun bindAccountInfoViewModel(viewModel: AccountInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TriageViewModel::class)
    abstract fun bindTriageViewModel(viewModel: TriageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallAnyDoctorViewModel::class)
    abstract fun bindCallAnyDoctorViewModel(viewModel: CallAnyDoctorViewModel): ViewModel
}
