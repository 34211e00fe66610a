package com.zenvora.http.bean

/**
 * The signed data of the information-collection form. occupation, degree and badRecord are the
 * English keys looked up from the chosen options, so they are null when nothing was chosen.
 */
data class InfoCollectionData(
    val name: String,
    val phone: String,
    val identity: String,
    // 实际控制人
    val investPerson: String,
    // 实际受益人
    val beneficiary: String,
    val occupation: String?,
    val company: String,
    val degree: String?,
    val address: String,
    val badRecord: String?
)
