package com.garmelin.singsys.dow.di

import androidx.lifecycle.ViewModel
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationViewModel
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingViewModel
import com.garmelin.singsys.dow.module.video_call.incall.InCallViewModel
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallViewModel
import com.garmelin.singsys.dow.module.doctor.detail.DoctorViewModel
import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailViewModel
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistViewModel
import com.garmelin.singsys.dow.module.rmg_doctor.RMGDoctorViewModel
import com.garmelin.singsys.dow.module.queue_management.QueueViewModel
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
    @ViewModelKey(DoctorViewModel::class)
    abstract fun bindDoctorViewModel(viewModel: DoctorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DoctorSearchViewModel::class)
    abstract fun bindDoctorSearchViewModel(viewModel: DoctorSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AppointmentDetailViewModel::class)
    abstract fun bindAppointmentDetailViewModel(viewModel: AppointmentDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpecialistViewModel::class)
    abstract fun bindSpecialistViewModel(viewModel: SpecialistViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RMGDoctorViewModel::class)
    abstract fun bindRMGDoctorViewModel(viewModel: RMGDoctorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(QueueViewModel::class)
    abstract fun bindQueueViewModel(viewModel: QueueViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(com.garmelin.singsys.dow.view.dialog.rating_queue.RatingViewModel::class)
    abstract fun bindRatingQueueViewModel(viewModel: com.garmelin.singsys.dow.view.dialog.rating_queue.RatingViewModel): ViewModel
}
