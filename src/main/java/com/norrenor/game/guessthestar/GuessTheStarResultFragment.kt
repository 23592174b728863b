/*
 * Shows a finished Guess the Star round from the fragment's arguments: status text and image, a
 * five-square rank bar, formatted points, the player's name and a percentage line. It also wires
 * the return, play-again and share buttons. Sharing needs WRITE_EXTERNAL_STORAGE: the share button
 * either calls startShare or requests the permission, and onRequestPermissionsResult either shares
 * or shows a dialog that can ask again. startShare loads the status image as a Bitmap, saves it to
 * MediaStore and opens a chooser with text and image, or text alone if the save fails. Without
 * arguments, only the return and play-again buttons are wired.
 */
package com.norrenor.game.guessthestar

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norrenor.R
import com.norrenor.game.feed.FeedGamesActivity
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.utils.hasPermission

/**
 * Callers fill the arguments with the PARAM_ keys below; a missing key reads as a null string or a
 * zero int.
 */
class GuessTheStarResultFragment : BaseTabFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_feed_game_guessthestar_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Return leaves the result screen through the activity's back handling.
        requireView().findViewById<TextView>(R.id.btnReturn).setOnClickListener {
            activity?.onBackPressed()
        }

        // Everything in this block, including the share button, is set up only when arguments
        // exist.
        arguments?.let { bundle ->
            requireView().findViewById<TextView>(R.id.userStatusText).apply {
                text = bundle.getString(PARAM_USER_STATUS_TEXT)
            }

            Glide.with(requireView().findViewById<ImageView>(R.id.userStatusImage))
                .load(bundle.getString(PARAM_USER_STATUS_IMAGE))
                .into(requireView().findViewById<ImageView>(R.id.userStatusImage))

            val cPurple = Color.parseColor("#980087")
            val cPink = Color.parseColor("#C64381")
            val cOrange = Color.parseColor("#CF9754")
            val cYellow = Color.parseColor("#D8D539")
            val cGreen = Color.parseColor("#A0C83E")
            val cGray = Color.parseColor("#CCCCCC")
            // Position counts how many squares from the left are coloured; the default 0 leaves
            // all five gray.
            val position = bundle.getInt(PARAM_USER_STATUS_POSITION)

            // Index runs 1..5 while the square ids run 0..4; for example, position 3 colours
            // square0–square2 purple, pink and orange and leaves square3 and square4 gray, and any
            // position of 5 or more fills all five.
            for (index in 1..5) {
                when (index) {
                    1 ->
                        requireView().findViewById<View>(R.id.square0).background =
                            ColorDrawable(if (position >= index) cPurple else cGray)

                    2 ->
                        requireView().findViewById<View>(R.id.square1).background =
                            ColorDrawable(if (position >= index) cPink else cGray)

                    3 ->
                        requireView().findViewById<View>(R.id.square2).background =
                            ColorDrawable(if (position >= index) cOrange else cGray)

                    4 ->
                        requireView().findViewById<View>(R.id.square3).background =
                            ColorDrawable(if (position >= index) cYellow else cGray)

                    5 ->
                        requireView().findViewById<View>(R.id.square4).background =
                            ColorDrawable(if (position >= index) cGreen else cGray)
                }
            }

            requireView().findViewById<TextView>(R.id.userPointsText).apply {
                // "%,d" groups digits with the default locale's separator; where that is a comma,
                // 1234567 becomes "1,234,567" and then "1 234 567", while other separators pass
                // through unchanged.
                val points =
                    String.format("%,d", bundle.getInt(PARAM_USER_POINTS)).replace(",", " ")
                text = points
            }

            requireView().findViewById<TextView>(R.id.userNameText).apply {
                text = bundle.getString(PARAM_USER_NAME)
            }

            requireView().findViewById<TextView>(R.id.userPercentText).apply {
                // The percent value gets a fixed Russian suffix; a missing key shows 0%.
                text = "${bundle.getInt(PARAM_USER_PERCENT)}% игроков"
            }

            requireView().findViewById<LinearLayout>(R.id.btnShare).setOnClickListener {
                // If the permission is already held, sharing starts at once; otherwise the answer
                // comes back in onRequestPermissionsResult under REQUEST_CODE_STORAGE.
                val hasWritePermission =
                    requireContext().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (hasWritePermission) {
                    startShare()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_STORAGE)
                }
            }
        }

        // The cast requires the hosting activity to be a FeedGamesActivity; in any other host, the
        // tap throws.
        requireView().findViewById<LinearLayout>(R.id.btnAgain).setOnClickListener {
            (activity as FeedGamesActivity).playAgain()
        }
    }

    /**
     * Only this fragment's storage request is handled, and since one permission was asked for,
     * grantResults[0] is its answer; an empty array counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startShare()
            } else {
                // Any earlier denial dialog is dismissed first, so repeated denials do not stack
                // dialogs.
                shareErrorDialog?.dismiss()
                shareErrorDialog = AlertDialog.Builder(requireContext())
                    .setTitle("Ошибка")
                    .setMessage("Для возможности поделиться результатом игры необходимо предоставить доступ к хранилищу")
                    .setPositiveButton("Ок") { dialog, _ ->
                        dialog.dismiss()
                        // Asking again from the OK button sends the result back into this method,
                        // so the user can loop until they grant or cancel.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_STORAGE)
                    }
                    .setNegativeButton("Отмена") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    private fun startShare() {
        arguments?.let { bundle ->
            val statusText = bundle.getString(PARAM_USER_STATUS_TEXT).orEmpty()
            val correctCount = bundle.getInt(PARAM_USER_CORRECT_COUNT)
            // The same image URL is loaded again, this time as a Bitmap, because the shared file
            // needs raw pixels rather than the displayed drawable.
            Glide.with(requireView().findViewById<ImageView>(R.id.userStatusImage))
                .asBitmap()
                .load(bundle.getString(PARAM_USER_STATUS_IMAGE))
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/png"
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Мой результат в Угадай Звезду:\n\nПравильных ответов: ${correctCount}\nМой ранг: ${statusText}\n\nhttps://app.example"
                        )
                        // insertImage stores the bitmap in the shared image collection with an
                        // empty title and returns its URI as a string, or null if the insert
                        // fails.
                        val imagePath = MediaStore.Images.Media.insertImage(
                            requireContext().contentResolver, resource, "", null
                        )
                        if (imagePath != null) {
                            intent.putExtra(
                                Intent.EXTRA_STREAM,
                                Uri.parse(imagePath)
                            )
                        } else {
                            // Without a saved image, the intent is sent as plain text, so
                            // receivers do not expect a stream.
                            intent.type = "text/plain"
                        }
                        startActivity(Intent.createChooser(intent, "Поделиться результатом"))
                    }

                    // No reference to the bitmap outlives onResourceReady, so nothing needs
                    // releasing here.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    /**
     * Holds the latest denial dialog so it can be dismissed before a new one is shown.
     */
    private var shareErrorDialog: AlertDialog? = null

    companion object {
        const val PARAM_USER_PERCENT = "PARAM_USER_PERCENT"
        const val PARAM_USER_NAME = "PARAM_USER_NAME"
        const val PARAM_USER_POINTS = "PARAM_USER_POINTS"
        /**
         * An int from 0 upward giving the number of filled rank squares, as traced in the loop
         * above.
         */
        const val PARAM_USER_STATUS_POSITION = "PARAM_USER_STATUS_POSITION"
        const val PARAM_USER_STATUS_IMAGE = "PARAM_USER_STATUS_IMAGE"
        const val PARAM_USER_STATUS_TEXT = "PARAM_USER_STATUS_TEXT"
        const val PARAM_USER_CORRECT_COUNT = "PARAM_USER_CORRECT_COUNT"

        /**
         * Matched only in onRequestPermissionsResult to pick out this fragment's storage request.
         */
        private const val REQUEST_CODE_STORAGE = 1337
    }
}
