package ru.renritec.rutubeplayer.ui.view.playercontrols

/**
 * Data for the error screen; the nullable fields may be absent, while cause always keeps the
 * exception.
 */
data class PlayerControlsError(
    val descriptionText: String, // текст, описывающий ошибку
    val urlUnderline: Boolean, // требуется ли подчеркивание ссылки
    val urlText: String?, // текст в ссылке
    val imageUrl: String?, // url к изображению
    val buttonText: String?, // текст в кнопке
    val cause: Exception
)
