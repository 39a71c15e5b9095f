/*
 * Empty class whose type alone signals that an app setting changed.
 */
package com.welmevik.app

class AppSettingChanged
