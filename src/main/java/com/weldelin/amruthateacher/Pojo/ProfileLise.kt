/*
 * Gson maps a JSON object describing one staff member's profile onto this class, matching each
 * property to the snake_case key named in its SerializedName annotation. Every property is a
 * nullable String that stays null when its key is missing, so salary, dates and ids are held as
 * raw text, and nothing here parses or validates them. The class has a no-argument constructor and
 * mutable properties, so it can also be built and filled by hand.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileLise {
    @SerializedName("account_title")
    @Expose
    var accountTitle: String? = null

    @SerializedName("bank_account_no")
    @Expose
    var bankAccountNo: String? = null

    @SerializedName("bank_branch")
    @Expose
    var bankBranch: String? = null

    @SerializedName("bank_name")
    @Expose
    var bankName: String? = null

    /**
     * The salary is kept as text, so any arithmetic needs an explicit conversion, and that
     * conversion can fail on a blank or non-numeric value.
     */
    @SerializedName("basic_salary")
    @Expose
    var basicSalary: String? = null

    @SerializedName("contact_no")
    @Expose
    var contactNo: String? = null

    /**
     * Dates stay in whatever string form the JSON carries, because this class does not fix a
     * format.
     */
    @SerializedName("date_of_joining")
    @Expose
    var dateOfJoining: String? = null

    @SerializedName("department")
    @Expose
    var department: String? = null

    @SerializedName("designation")
    @Expose
    var designation: String? = null

    @SerializedName("dob")
    @Expose
    var dob: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("emergency_contact_no")
    @Expose
    var emergencyContactNo: String? = null

    @SerializedName("employee_id")
    @Expose
    var employeeId: String? = null

    @SerializedName("epf_no")
    @Expose
    var epfNo: String? = null

    @SerializedName("father_name")
    @Expose
    var fatherName: String? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    /**
     * The id is a string even when it looks numeric, so comparisons are textual: "10" and "010"
     * are different values.
     */
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("ifsc_code")
    @Expose
    var ifscCode: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("local_address")
    @Expose
    var localAddress: String? = null

    @SerializedName("marital_status")
    @Expose
    var maritalStatus: String? = null

    @SerializedName("mother_name")
    @Expose
    var motherName: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("note")
    @Expose
    var note: String? = null

    @SerializedName("payscale")
    @Expose
    var payscale: String? = null

    @SerializedName("permanent_address")
    @Expose
    var permanentAddress: String? = null

    @SerializedName("qualification")
    @Expose
    var qualification: String? = null

    @SerializedName("surname")
    @Expose
    var surname: String? = null

    @SerializedName("work_exp")
    @Expose
    var workExp: String? = null
}
