/*
 * Room database base class whose two abstract accessors hand out the appointment and advice DAOs.
 */
package com.garmelin.singsys.dow.data.database

import androidx.room.RoomDatabase
import com.garmelin.singsys.dow.data.database.dao.AdviceDao
import com.garmelin.singsys.dow.data.database.dao.AppointmentDao

abstract class AppDataBase : RoomDatabase() {
    abstract fun appointmentDao(): AppointmentDao
    abstract fun adviceDao():AdviceDao
}
