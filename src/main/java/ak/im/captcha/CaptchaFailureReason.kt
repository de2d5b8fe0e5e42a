package ak.im.captcha

/** Why the captcha flow (v2) gave no sign-up result. */
enum class CaptchaFailureReason {
    /** The server has no captcha flow: request the code the v1 way. */
    FALLBACK_TO_V1,
    /** The server refused the precheck or the request. */
    SERVER_REFUSED,
    /** The request did not reach the server. */
    NETWORK_ERROR,
    /** The user closed the captcha page. */
    USER_CANCELLED,
    /** The captcha page reported an error. */
    CAPTCHA_ERROR,
}
