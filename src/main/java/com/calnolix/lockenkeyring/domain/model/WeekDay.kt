/*
 * Numbers the days Monday 1 through Sunday 7, adds HOLIDAY as 8, and resolves each constant to a
 * string resource for display.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import com.calnolix.lockenkeyring.R

enum class WeekDay(var id : Int, private val resourceName : Int) {

    MONDAY(1, R.string.monday),
    TUESDAY(2, R.string.tuesday),
    WEDNESDAY(3, R.string.wednesday),
    THURSDAY(4, R.string.thursday),
    FRIDAY(5, R.string.friday),
    SATURDAY(6, R.string.saturday),
    SUNDAY(7, R.string.sunday),
    HOLIDAY(8, R.string.holiday);

    companion object {
        /**
         * Returns the constant whose id matches, so getDay(7) gives SUNDAY, and getDay(0) or
         * getDay(9) gives null.
         */
        fun getDay(id: Int) : WeekDay?{
            for(weekDay in WeekDay.values()){
                if(weekDay.id == id){
                    return weekDay
                }
            }

            return null
        }
    }

    fun getName(context : Context) : String {
        return context.resources.getString(resourceName)
    }

}
