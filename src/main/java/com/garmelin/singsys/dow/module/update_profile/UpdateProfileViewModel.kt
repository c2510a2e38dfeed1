package com.garmelin.singsys.dow.module.update_profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.PostalCodeResponse
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.ChangePasswordRequest
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.date.formatter
import okhttp3.ResponseBody
import java.util.Calendar
import javax.inject.Inject

/**
 * The signed-in user's profile form and password change. A saved profile is stored as the
 * signed-in user.
 */
class UpdateProfileViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    val profileData = ProfileData(preferencesHelper.getUser())

    /** The user as the server holds them after each save. */
    val updateProfileResponse = MutableLiveData<User>()

    private val passwordChangeResult = MutableLiveData<ResponseBody>()

    fun getPasswordChangeResult(): LiveData<ResponseBody> = passwordChangeResult

    /** Sends [oldPassword] and [newPassword]; the server checks the old one. */
    fun changePassword(oldPassword: String, newPassword: String) {
        execute(apiRepository.changePassword(ChangePasswordRequest(oldPassword, newPassword))) {
            passwordChangeResult.value = it
        }
    }

    /** Saves the form's fields as the user's profile. */
    fun updateProfile() {
        val user = preferencesHelper.getUser()
        val request = with(profileData) {
            UserUpdateRequest(
                name = name.get(),
                gender = gender.get()?.value(),
                dob = dob.get()?.let { toServerDate(it) },
                idType = idType?.get()?.value,
                nationality = nationality.get(),
                idNum = idNumber.get()?.replace(" ", ""),
                contact = phone?.get()?.removePrefix("+"),
                email = email.get(),
                address = Address(
                    postal = postalCode.get(), description = user.address.description, country = country.get(),
                    unit = unit.get(), block = block.get(), street = address.get()
                ),
                insuredNRIC = guardianName.get(),
                insuredRelationship = relationship?.get()?.value()
            )
        }
        execute(apiRepository.updateUser(request)) {
            preferencesHelper.saveUser(it.data)
            updateProfileResponse.value = it.data
        }
    }

    /** The street and block of [postalCode]; blocking, for BaseActivity.consumeResponse. */
    fun getAddressByPostalCode(postalCode: String): PostalCodeResponse? =
        apiRepository.getAddressByPostalCode(postalCode).blockingFirst()

    /** A date as the form shows it (dd MMM yyyy) in the server's form; null when unreadable. */
    private fun toServerDate(text: String): String? = try {
        formatter("dd MMM yyyy").parse(text)?.let { date ->
            AgeCalculator.formatDate(Calendar.getInstance().apply { time = date })
        }
    } catch (e: java.text.ParseException) {
        null
    }
}
