/*
 * Holds a doctor's profile and moves it between Android components through Parcelable.
 * writeToParcel writes the fields in a fixed order, and createFromParcel in the CREATOR companion
 * reads them back in that same order, so the two must change together. Each nullable nested object
 * or list is preceded by an int presence flag: 1 when present, 0 when null. Lists also write their
 * size before their elements. Nested values rely on their own writeToParcel and CREATOR.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.rcPatient.R

data class Doctor(
  val _id: String,
  val name : String = "",
  val updatedAt: String? = null,
  val createdAt: String? = null,
  val email: String? = null,
  val profession: String? = null,
  val professionId: String? = null,
  val practiceStart: String? = null,
  val practiceEnd: String? = null,
  val avatar : String? = "",
  var isFav : Boolean = false,
  val organization: Organization? = null,
  val specialities: List<Speciality?>? = null,
  val educations: List<Education>? = null,
  val emailActivated : Boolean = false,
  var eConsultation : Boolean = false,
  val organizationGroup: OrganizationGroup? = null,
  val role : String? = "",
  val designation : String? = ""
) : Parcelable {

  /**
   * The color is chosen by emailActivated: the theme's appBlue attribute when activated, otherwise
   * the gray color resource, and the choice is passed to ContextCompat.getColor.
   */
  fun bgBage(context: Context) = ContextCompat.getColor(context, if(emailActivated) ThemeUtils.resolveAttrColor(R.attr.appBlue, context) else R.color.gray)
  /**
   * Uses a fixed English prefix; the overload below takes the prefix from the localized dr string
   * instead.
   */
  val getName: String get() = "Dr ${name}"

  fun getName(context: Context) = "${context.getString(R.string.dr)} ${name}"

  /**
   * Booleans are written as ints, 1 for true and 0 for false, because createFromParcel reads them
   * with readInt and compares against zero.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(this._id)
    parcel.writeString(this.name)
    parcel.writeString(this.updatedAt)
    parcel.writeString(this.createdAt)
    parcel.writeString(this.email)
    parcel.writeString(this.profession)
    parcel.writeString(this.professionId)
    parcel.writeString(this.practiceStart)
    parcel.writeString(this.practiceEnd)
    parcel.writeString(this.avatar)
    parcel.writeInt(if(isFav) 1 else 0)
    when {
      organization != null -> {
        parcel.writeInt(1)
        organization.writeToParcel(parcel, 0)
      }
      else -> {
        parcel.writeInt(0)
      }
    }

    when {
      // The layout is flag, size, then each element's own flag and body; for example, [A, null]
      // writes 1, 2, 1, A's fields, 0.
      specialities != null -> {
        parcel.writeInt(1)
        parcel.writeInt(specialities.size)
        specialities.forEach {
          when {
            it != null -> {
              parcel.writeInt(1)
              it.writeToParcel(parcel, 0)
            }
            else -> {
              parcel.writeInt(0)
            }
          }
        }
      }
      else -> {
        parcel.writeInt(0)
      }
    }

    when {
      // Education elements get no per-element flag because the list type holds only non-null
      // entries.
      educations != null -> {
        parcel.writeInt(1)
        parcel.writeInt(educations.size)
        educations.forEach {
          it.writeToParcel(parcel, 0)
        }
      }
      else -> {
        parcel.writeInt(0)
      }
    }

    parcel.writeInt(if(emailActivated) 1 else 0)
    parcel.writeInt(if(eConsultation) 1 else 0)
    when {
      organizationGroup != null -> {
          parcel.writeInt(1)
          organizationGroup.writeToParcel(parcel, 0)
      }
      else -> {
        parcel.writeInt(0)
      }
    }

    // role and designation come after the organizationGroup block and must be read last in
    // createFromParcel as well.
    parcel.writeString(this.role)
    parcel.writeString(this.designation)
  }

  /**
   * Returns 0 because no special objects such as file descriptors are written.
   */
  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Doctor> {
    override fun createFromParcel(parcel: Parcel): Doctor {
      // Arguments are positional and consumed in writeToParcel's order; the first two readString
      // calls use !!, so a null _id or name in the parcel throws.
      return Doctor(
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readInt()!=0,
              when {
                parcel.readInt()!=0 -> {
                  Organization.CREATOR.createFromParcel(parcel)
                }
                else -> {
                  null
                }
              },
              when {
                parcel.readInt()!= 0 -> {
                  val arrList = ArrayList<Speciality?>()
                  // The range is built once before the loop runs, so the size int is read before
                  // any element.
                  for (i in 0 until parcel.readInt()) {
                    // each element is preceded by a presence flag
                    arrList.add(
                      when {
                        parcel.readInt()!=0 -> {
                          Speciality.CREATOR.createFromParcel(parcel)
                        }
                        else -> {
                          null
                        }
                      }
                    )
                  }
                  arrList
                }
                else -> {
                  null
                }
              },
              when {
                parcel.readInt()!= 0 -> {
                  val arrList = ArrayList<Education>()
                  for (i in 0 until parcel.readInt()) {
                    arrList.add(Education.CREATOR.createFromParcel(parcel))
                  }
                  arrList
                }
                else -> {
                  null
                }
              },
              parcel.readInt()!=0,
              parcel.readInt()!=0,
              when {
                parcel.readInt()!=0 -> {
                  OrganizationGroup.CREATOR.createFromParcel(parcel)
                }
                else -> {
                  null
                }
              },
              parcel.readString(),
              parcel.readString()
      )
    }

    /**
     * Returns an array of the requested size with every slot null.
     */
    override fun newArray(size: Int): Array<Doctor?> {
      return arrayOfNulls(size)
    }
  }


}
