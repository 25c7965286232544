/*
 * Holds one warning picture record as a mutable, serializable data class whose nine fields are all
 * Strings, with no defaults, so every one must be supplied.
 */
package com.lannelor.vanalyasis.bean

import java.io.Serializable

data class
WarnPic( var warnid: String,
              var similarity: String,
              var backlistid: String,
              var warnuserid: String,
              var picurl: String,
              var eigenvalues: String,
              var address: String,
              var warntime: String,
              var delflag: String
) : Serializable
