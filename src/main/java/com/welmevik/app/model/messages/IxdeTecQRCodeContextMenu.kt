package com.welmevik.app.model.messages

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.setMargin
import com.welmevik.app.ui.zbar.QRCodeDrawable
import com.welmevik.utils.toPix
import com.lannetia.ui.layout.BetterScrollView

abstract class IxdeTecQRCodeContextMenu: SimpleContextMenuFragment(), SimpleContextMenuFragment.OnItemClickListener {

    abstract val ixdeTecId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The cast requires the parent's view to be a BetterScrollView. That same root is returned
        // after the QR code and separator are inserted into dialogContent.
        val root = super.onCreateView(inflater, container, savedInstanceState) as BetterScrollView

        title.gravity = Gravity.CENTER

        // qrcode image
        val qr = ImageView(requireContext())

        // Size and padding are converted from dp to pixels here, while the margins are passed as
        // floats together with the context to setMargin.
        val qrSize = 140f.toPix(requireContext())
        val qrPadding = 10f.toPix(requireContext())
        val qrTopMargin = 14f
        val qrParams = LinearLayout.LayoutParams(qrSize, qrSize)
        qrParams.gravity = Gravity.CENTER_HORIZONTAL
        qrParams.setMargin(requireContext(), top = qrTopMargin.toFloat())
        qr.layoutParams = qrParams
        qr.scaleType = ImageView.ScaleType.FIT_XY
        qr.setImageDrawable(QRCodeDrawable("ixdetec://ID/${ixdeTecId.replace("-", "")}"))
        qr.background = ContextCompat.getDrawable(requireContext(), R.drawable.framed_white_bg)!!
        qr.setPadding(qrPadding, qrPadding, qrPadding, qrPadding)

        // separator
        val separator = View(requireContext())
        val separatorPx = 0.5f.toPix(requireContext())
        val separatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separatorPx)
        separatorParams.setMargin(requireContext(), left = 16f)
        separator.layoutParams = separatorParams
        separator.background = ContextCompat.getDrawable(requireContext(), R.color.separator_color)!!

        // Insertion order sets the positions. The QR code goes to index 0 above the existing
        // content, and the separator's index 2 is counted after that insert, so it lands below the
        // QR code and the child that was previously first.
        dialogContent.addView(qr, 0)
        dialogContent.addView(separator, 2)

        return root
    }

}
