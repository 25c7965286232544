/*
 * Holds one record as a Serializable data class whose fields are all plain mutable strings.
 */
package com.lannelor.vanalyasis.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy cover all eleven constructor fields, createtime included.
 */
data class BackList(var backlistid: String,
                    var orgid: String,
                    var bname: String,
                    var idnumber: String,
                    var description: String,
                    var delflag: String,
                    var orgname: String,
                    var originpicid: String,
                    var originpicurl: String,
                    var origineigenvalues: String,
                    var createtime: String) : Serializable
