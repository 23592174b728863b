/*
 * Returns the first content type, in declaration order, whose pattern matches; a null string is
 * checked as empty.
 */
package ru.renritec.rutubeplayer.model.ads

fun String?.parseSupportedContentType(): RtAdContentType? {
    return RtAdContentType.values()
        .mapNotNull { adContentType ->
            if (adContentType.compare(orEmpty())) {
                adContentType
            } else {
                null
            }
        }
        .firstOrNull()
}
