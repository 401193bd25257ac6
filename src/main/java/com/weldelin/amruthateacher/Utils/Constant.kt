/*
 * Keeps app-wide string constants, mostly key names; the fragment below passes
 * PRES_PREFERENCE_NAME to getSharedPreferences as the file name and reads PRES_ID as a key in that
 * file.
 */
package com.weldelin.amruthateacher.Utils

object Constant {

    /**
     * The private setters mean only this object can reassign a value, so other code reads these as
     * fixed strings.
     */
    var PRES_LIST = "list"
        private set

    var PRES_LONGITUDE = "longitude"
        private set

    var PRES_LATITUDE = "latitude"
        private set

    var PRES_ATTENDER_ID = "attender_id"
        private set
    var PRES_ID = "id"
        private set
    var PRES_EMP_ID = "emp_id"
        private set
    var PRES_NAME = "name"
        private set
    var PRES_GUARDIAN_NAME = "guardian_name"
        private set
    var PRES_PHONE = "phone"
        private set
    var PRES_MOTHER_PHONE = "mother_phone"
        private set
    var PRES_ADDRESS = "address"
        private set
    var PRES_BUSID = "bus"
        private set
    var PRES_LOCATION = "location"
        private set
    var PRES_CLASS = "class"
        private set
    var PRES_DIVISION = "divison"
        private set
    var PRES_TYPE = "type"
        private set
    /**
     * These four have public setters, so any code can reassign them.
     */
    var PRES_STATUS = "status"
    var PRES_ADMIN_PHONE = "admin"
    var PRES_DRIVER_PHONE="driver"
    var PRES_ACTUAL_DRIVER_PHONE="actual_driver"
    @JvmField
    var PRES_PREFERENCE_NAME ="USERDETAILS"
    const val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"
}
