/*
 * Holds one picture record as a Serializable data class of mutable strings.
 */
package com.lannelor.vanalyasis.bean

import java.io.Serializable

/**
 * Value equality covers all six fields.
 */
data class OriginPic(var originid: String,
                     var picurl: String,
                     var backlistid: String,
                     var eigenvalues: String,
                     var createtime: String,
                     var delflag: String) : Serializable
