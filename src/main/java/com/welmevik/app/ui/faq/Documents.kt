/*
 * Lists the bundled HTML documents, each with its asset URL, a title string and a second string
 * resource; FAQ and attributions put 0 there instead.
 */
package com.welmevik.app.ui.faq

import androidx.annotation.StringRes
import com.welmevik.R

/**
 * Constant order matters, because intents carry the ordinal rather than the constant.
 */
enum class Documents(val filePath: String, @StringRes val titleRes: Int, @StringRes val existTextRes:Int){
    FAQ("file:///android_asset/faq.html", R.string.profile_help, 0),
    TERMS_OF_SERVICE("file:///android_asset/terms_of_service.html", R.string.profile_tos, R.string.signup_tos),
    PRIVACY_POLICY("file:///android_asset/privacy_policy.html", R.string.profile_privacy_policy, R.string.signup_privacy_policy),
    OPEN_SOURCE_ATTRIBUTIONS("file:///android_asset/licenses.html", R.string.profile_attributions, 0),
    ;

}
