/*
 * Carries one shop entry and lets it pass between Android components as a Parcelable. The
 * secondary constructor reads the fields back in exactly the order writeToParcel writes them:
 * seven strings, then the nullable Int and the nullable Boolean, each behind a presence flag.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class Eshop(
    val _id:String,
    val updatedAt:String?,
    val createdAt:String?,
    val image:String?,
    val description:String?,
    val shopname:String?,
    val link:String?,
    val __v:Int?,
    val eshops:Boolean?
):Parcelable {
    /**
     * The read order must mirror writeToParcel. The first string is forced non-null, so a parcel
     * holding a null _id throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(shopname)
        parcel.writeString(link)
        // A lone 0 flag marks null; otherwise 1 comes before the value, so __v=3 writes 1 then 3.
        if (__v ==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(__v)
        }
        if (eshops == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (eshops) 1 else 0)
        }
    }



    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Eshop> {
        override fun createFromParcel(parcel: Parcel): Eshop {
            return Eshop(parcel)
        }

        override fun newArray(size: Int): Array<Eshop?> {
            return arrayOfNulls(size)
        }
    }
}
