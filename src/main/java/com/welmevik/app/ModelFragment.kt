package com.welmevik.app

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.mvp.ModelContextMVPView
import com.welmevik.app.ui.mvp.ModelFragmentViewContext

/**
 * Base for fragments that work with the signed-in user's model. The host activity must be a
 * UserContextActivity; the model is its model.
 */
abstract class ModelFragment : BaseFragment(), ModelContextMVPView {

    override val viewContext: ModelFragmentViewContext = ModelFragmentViewContext(this)

    /**
     * Throws while the fragment is detached or when the host is not a UserContextActivity.
     */
    val model: AnyAppModel
        get() = (requireActivity() as UserContextActivity).model
}
