/*
 * Holds a market item's media fields and picks image URLs from the typed images list, falling back
 * between types and finally to picture.
 */
package ru.renritec.rutubeapi.network.request.market

import ru.renritec.rutubeapi.network.utils.nullIfBlank

data class RtMarketMedia(
        val id: String? = null,
        val Int: String? = null,
        val name: String? = null,
        val status: String? = null,
        val description: String? = null,
        val picture: String? = null,
        val showcase: String? = null,
        val images: List<RtMediaLogo>? = null
) {

    /**
     * Looks only at images with type logo and never falls back to picture.
     */
    fun findLogoUrl(): String? = findImageWithType("logo").nullIfBlank()

    // Tablets prefer the horizontal image, phones the mobile-web one; falls back to picture
    fun getPictureUrl(isTablet: Boolean): String? =
            if (isTablet) {
                findImageWithType("horizontal").nullIfBlank() ?: findImageWithType("mobile-web").nullIfBlank()
            } else {
                findImageWithType("mobile-web").nullIfBlank() ?: findImageWithType("horizontal").nullIfBlank()
            } ?: picture.nullIfBlank()

    private fun findImageWithType(type: String): String? {
        if (images.isNullOrEmpty()) return null
        // The first entry of the type wins, so later duplicates are ignored; if that entry's image
        // is null, the result is null and later entries of that type are not tried.
        return images.firstOrNull { it.type == type }?.image
    }

}
