/*
 * Holds one warning record as strings, pairing origin and warn entries (ids, picture URLs, feature
 * values) with similarity, paging fields and a selection flag.
 */
package com.lannelor.vanalyasis.bean

import java.io.Serializable

/**
 * isSelect is the only mutable property and counts in the generated equals and hashCode, so
 * toggling it changes equality.
 */
data class USBWarn(

    val address: String,
    val backlistid: String,
    val bname: String,
    val createtime: String,
    val description: String,
    val idnumber: String,
    val orgid: String,
    val orgname: String,
    val origineigenvalues: String,
    val originid: String,
    val originpicurl: String,
    val pageno: Int,
    val pagesize: Int,
    val similarity: String,
    val warneigenvalues: String,
    val warnid: String,
    val warnpicurl: String,
    val warntime: String,
    val warnuserid: String,
    val warnusername: String,
    var isSelect: Boolean = false

): Serializable
