package config

/** The app's feature switches. */
object CaptchaConfig {
    /** Whether picked images are re-encoded by ImageUtils.compressImageNew; off: ImageCompressor does it. */
    fun akcjpg_enable(): Boolean = false
}
