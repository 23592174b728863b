package ru.renritec.rutubeplayer.model.ads

fun parseSupportedContentType(mimeType: String?): RtAdContentType? {
    // The first match in declaration order wins; null is matched as an empty string, which no
    // pattern accepts.
    return RtAdContentType.values()
        .mapNotNull { adContentType ->
            if (adContentType.compare(mimeType.orEmpty())) {
                adContentType
            } else {
                null
            }
        }
        .firstOrNull()
}
