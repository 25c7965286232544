/*
 * Holds one notice as a mutable, serializable data class, so equality, hashing and copy cover
 * every constructor field.
 */
package com.lannelor.vanalyasis.bean

import java.io.Serializable

/**
 * Only flag has a default (false), so callers may omit it.
 */
data class
VanaNoticeList(
    var noticeid: String,
    var notice_title: String,
    var notice_no: Long,
    var notice_time: String,
    var notice_status: String,
    var notice_content: String,
    var notice_reads: Long,
    var notice_points: Long,
    var notice_show: String,
    var notice_push: String,
    var tel: String,
    var read_status: String,
    var read_point: String,
    var flag: Boolean =false
) : Serializable
