package com.garmelin.singsys.dow.module.update_profile

import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.common.enums.Gender
import com.garmelin.singsys.dow.common.enums.InsuredRelationship
import com.garmelin.singsys.dow.data.model.NewIdType
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.date.DateFormatter

/**
 * The profile form's fields, bound both ways to the update-profile screen; it starts from [user].
 * Dates are held as the form shows them (dd MMM yyyy).
 */
class ProfileData(user: User) {
    val name = ObservableField(user.name.orEmpty())
    val dob = ObservableField(AgeCalculator.parseDate(user.dob)?.let { DateFormatter.formatDate(it) }.orEmpty())
    val gender = ObservableField<Gender>(Gender.values().find { it.value() == user.gender })
    val postalCode = ObservableField(user.address.postal.orEmpty())
    val address = ObservableField(user.address.street.orEmpty())
    val block = ObservableField(user.address.block.orEmpty())
    val unit = ObservableField(user.address.unit.orEmpty())
    val country = ObservableField(user.address.country.orEmpty())
    val idType: ObservableField<NewIdType>? = ObservableField<NewIdType>(user.getIdTypeEnum())
    val idNumber = ObservableField(user.idNum)
    val nationality = ObservableField(user.nationality.orEmpty())
    val email = ObservableField(user.email)
    val phone: ObservableField<String>? = ObservableField(user.contact)
    /** The guardian (the insured person) and how they relate to the user. */
    val guardianName = ObservableField(user.insuredNRIC)
    val relationship: ObservableField<InsuredRelationship>? =
        ObservableField<InsuredRelationship>(user.getInsuredRelationshipEnum())
}
