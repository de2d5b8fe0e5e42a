/*
 * Hands out one default-configured Gson through the single companion instance.
 */
package json

import com.google.gson.Gson

/** The app's shared Gson. */
class GsonHolder private constructor() {
    companion object {
        val instance = GsonHolder()
    }

    private val gson = Gson()

    fun akGson(): Gson = gson
}
