/*
 * Name parts and a new flag that formatting, sorting and search read.
 */
package com.welmevik.utils

interface UserName {
  val firstName: String?
  val lastName: String?
  val company: String?
  val isNew: Boolean
}
