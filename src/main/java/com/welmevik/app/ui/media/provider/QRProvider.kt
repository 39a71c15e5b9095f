/*
 * Serves QR codes as PNG images through a content provider. A content URI from createURI carries
 * the text as its path and the pixel edge length as the size parameter. openFile streams the PNG
 * through a pipe that a background thread fills, and query reports a display name and the byte
 * length. Both paths go through getOrCreateQR, which keeps only the last rendered PNG, keyed by
 * URI. A size query followed by opening the same URI therefore renders once.
 */
package com.welmevik.app.ui.media.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Log
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder
import com.eltebex.url.URL
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.EnumMap
import kotlin.math.max
import kotlin.math.min

/**
 * Provider that generates QR codes on the fly, optimized for quick reproduction.
 */
class QRProvider : ContentProvider() {
	companion object {
		const val AUTHORITY = "com.welmevik.qr"

		private const val PARAM_SIZE = "size"
		private const val DEFAULT_SIZE = "512"

		private val COLUMNS = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)

		/**
		 * The resulting URI is also the cache key in getOrCreateQR.
		 */
		@JvmStatic
		fun createURI(text: String, size: Int): String = URL.empty()
			.withScheme("content")
			.withHost(AUTHORITY)
			.withPath(text)
			.withParam(PARAM_SIZE, size)
			.toString()

		/**
		 * Returns UTF-8 only if some character is above 0xFF. For example, "é" (0xE9) still gives
		 * null, and null means no charset hint is passed.
		 */
		private fun guessAppropriateEncoding(contents: CharSequence): String? {
			// Very crude at the moment
			for (i in contents.indices) {
				if (contents[i].toInt() > 0xFF) {
					return "UTF-8"
				}
			}
			return null
		}

		/**
		 * Low error correction (L) is used. The hint map exists only when an encoding was guessed,
		 * so otherwise null hints reach the encoder.
		 */
		fun encodeQR(contents: String): ByteMatrix {
			val hints: MutableMap<EncodeHintType, Any>? =
				guessAppropriateEncoding(contents)?.let {
					val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
					hints[EncodeHintType.CHARACTER_SET] = it
					hints
				}
			return Encoder.encode(contents, ErrorCorrectionLevel.L, hints)
				.matrix ?: throw IllegalStateException()
		}

		fun drawToCanvas(canvas: Canvas, paint: Paint, input: ByteMatrix, width: Int, height: Int) {
			val inputWidth = input.width
			val inputHeight = input.height
			val scaleW = width / inputWidth
			val scaleH = height / inputHeight
			// Scale is the largest whole number of pixels per module that fits both dimensions,
			// but never below 1. For example, a 25x25 matrix on 512 pixels gives 512/25 = 20, so
			// the drawn code is 500 pixels, offset by (512-500)/2 = 6.
			val scale = max(1, min(scaleW, scaleH))

			val outputW = max(inputWidth * scale, inputWidth)
			val outputH = max(inputHeight * scale, inputHeight)

			var outputY = (height - outputH) / 2
			for (inputY in 0 until inputHeight) {
				var outputX = (width - outputW) / 2
				for (inputX in 0 until inputWidth) {
					// Draw pixel
					if (input[inputX, inputY].toInt() == 1) {
						canvas.drawRect(
							/* left   = */ outputX.toFloat(),
							/* top    = */ outputY.toFloat(),
							/* right  = */ (outputX + scale).toFloat(),
							/* bottom = */ (outputY + scale).toFloat(),
							/* paint  = */ paint
						)
					}
					outputX += scale
				}
				outputY += scale
			}
		}
	}

	// Last generated QR code, keyed by its URI
	@Volatile
	private var cached: Pair<Uri, ByteArray>? = null

	/**
	 * Builds a single-row cursor in the requested column order, using both columns if the
	 * projection is null. Unknown columns get null. Asking for SIZE renders the PNG to learn its
	 * byte length.
	 */
	override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
		val proj = projection ?: COLUMNS
		val cols = Array<String?>(proj.size) { null }
		val vals = Array<Any?>(proj.size) { null }
		var i = 0
		for (col in proj) {
			cols[i] = col
			// Maybe replace with hashMapOf(...)[col]
			vals[i] = when (col) {
				OpenableColumns.DISPLAY_NAME -> "QR-Code.png"
				OpenableColumns.SIZE -> {
					val result = getOrCreateQR(uri)
					result.size
				}
				else -> null
			}
			i++
		}
		val cursor = MatrixCursor(cols, 1)
		cursor.addRow(vals)
		return cursor
	}

	/**
	 * The same type is reported for every URI.
	 */
	override fun getType(uri: Uri) = "image/png"

	override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
		throw UnsupportedOperationException()

	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
		throw UnsupportedOperationException()

	override fun onCreate() = false

	@Throws(FileNotFoundException::class)
	override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
		// Only read mode is accepted. Errors while setting up the pipe become
		// FileNotFoundException, while rendering errors reach the reader later through the pipe.
		return when (mode) {
			"r" -> {
				try {
					generateQR(uri)
				} catch (e: Exception) {
					Log.e("AnyProvider", "", e)
					throw FileNotFoundException(uri.toString())
				}
			}
			else -> throw UnsupportedOperationException()
		}

	}

	private fun generateQR(uri: Uri): ParcelFileDescriptor {
		// The read end is returned at once while the writer runs on the thread pool. A reliable
		// pipe lets closeWithError pass the failure to the reading side instead of looking like a
		// normal end of data.
		val pipe = ParcelFileDescriptor.createReliablePipe()
		AsyncTask.THREAD_POOL_EXECUTOR.execute {
			ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]).use {
				try {
					val data = getOrCreateQR(uri)
					it.write(data)
				} catch (e: Exception) {
					Log.e("AnyProvider", "", e)
					try {
						pipe[1].closeWithError(e.toString())
					} catch (ignore: IOException) {}
				}
			}
		}
		return pipe[0]
	}

	private fun encodeAsBitmap(
		fillColor: Int, voidColor: Int,
		contents: String, size: Int
	): Bitmap {
		// Empty text is rejected before any bitmap is allocated.
		if (contents.isEmpty()) {
			throw IllegalArgumentException("Found empty contents")
		}
		if (size <= 0 || size <= 0) {
			throw IllegalArgumentException("Requested dimensions are too small: ${size}x$size")
		}

		val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		val paint = Paint()
		drawToCanvas(canvas, paint, encodeQR(contents), size, size)

		return bitmap
	}

	/**
	 * Synchronized, so a caller waiting on a render of the same URI then finds it in the cache.
	 * The cache holds one entry, so alternating between two URIs renders every time.
	 */
	@Synchronized
	private fun getOrCreateQR(uri: Uri): ByteArray {
		val cached = cached
		if (cached != null && cached.first == uri) {
			return cached.second
		}
		val result = createQRBitmap(uri)
		this.cached = Pair(uri, result)
		return result
	}

	private fun createQRBitmap(uri: Uri): ByteArray {
		val contents = uri.pathSegments[0]
		// A missing size falls back to 512, and a non-numeric value makes toInt throw.
		val size = (uri.getQueryParameter(PARAM_SIZE) ?: DEFAULT_SIZE).toInt()

		val bitmap = encodeAsBitmap(Color.BLACK, Color.TRANSPARENT, contents, size)
		try {
			val out = ByteArrayOutputStream()
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
			return out.toByteArray()
		} finally {
			// The bitmap is recycled even if compression fails, since only the PNG bytes are kept.
			bitmap.recycle()
		}
	}
}
