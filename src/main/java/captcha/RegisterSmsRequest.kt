package captcha

/** A request for a sign-up SMS code: the whole phone (with the country prefix), the typed digits and the country. */
data class RegisterSmsRequest(
    val wholePhone: String,
    val purePhone: String,
    val countryRegion: String?,
    val countryCode: String?,
)
