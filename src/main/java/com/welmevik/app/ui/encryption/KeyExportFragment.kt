package com.welmevik.app.ui.encryption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmevik.app.ModelFragment
import com.welmevik.utils.EncryptionUtils

/**
 * Shows a known key for the other side to type or scan. A tap on the code shares it as text, a
 * tap on the QR code shares the QR image.
 */
class KeyExportFragment : ModelFragment() {

    private val key by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getString(EXTRA_KEY)!! }

    private lateinit var layout: KeyExportViewHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = KeyExportViewHolder(inflater, container, false)
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.setKey(key)
        layout.qrCodeValueTextview.setOnClickListener {
            startActivity(EncryptionUtils.createShareTextIntent(requireContext(), key))
        }
        layout.qrCodeImageview.setOnClickListener {
            startActivity(EncryptionUtils.createShareQRIntent(requireContext(), key))
        }
    }

    companion object {

        private const val EXTRA_KEY = "key"

        fun create(key: String): KeyExportFragment {
            return KeyExportFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_KEY, key)
                }
            }
        }
    }
}
