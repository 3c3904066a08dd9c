/*
 * A client's contact details: first name, last name, phone number and email, all required strings.
 */
package com.ralvevex.app1178.model.account

import com.google.gson.annotations.SerializedName

data class ClientContactInfo(@SerializedName("firstName")
                             val firstName: String,
                             @SerializedName("lastName")
                             val lastName: String,
                             @SerializedName("phoneNumber")
                             val phoneNumber: String,
                             @SerializedName("email")
                             val email: String)
