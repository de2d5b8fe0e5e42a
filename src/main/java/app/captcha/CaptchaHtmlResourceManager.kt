/*
 * Keeps a per-provider local copy of a captcha HTML page and two JavaScript helpers, checked
 * against a version string saved in shared preferences. prepareForLoad either returns the trimmed
 * server page URL or, when local loading is on, starts a prefetch and returns a virtual URL. A
 * prefetch runs downloadResources on downloadExecutor: every file is fetched into a temp directory
 * and checked against its SHA-256, the directory is swapped into place, and only then is the
 * version saved. openCachedFile serves a file only if the saved version equals the config version
 * and all three files exist. httpClient and downloadExecutor can be swapped; resetForTests puts
 * the defaults back.
 */
package app.captcha

import ak.im.utils.Log
import android.content.Context
import config.CaptchaConfig
import config.CaptchaConfig.ProviderConfig
import config.CaptchaConfig.ResourceConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object CaptchaHtmlResourceManager {

    private const val TAG = "CaptchaHtmlResourceManager"
    private const val PREFS = "captcha_html_resources"

    /**
     * A single thread runs queued prefetches one after another, so two downloads never fill the
     * shared temp directory at the same time.
     */
    private val defaultDownloadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val defaultHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Volatile so that a client set on one thread is seen by the download thread.
     */
    @Volatile
    internal var httpClient: OkHttpClient = defaultHttpClient

    @Volatile
    internal var downloadExecutor: Executor = defaultDownloadExecutor

    /**
     * Only the references are reset; the default executor is never shut down.
     */
    internal fun resetForTests() {
        httpClient = defaultHttpClient
        downloadExecutor = defaultDownloadExecutor
    }

    /**
     * In local mode the virtual URL is returned at once, even before the prefetch finishes, so
     * early requests through openCachedFile may miss.
     */
    fun prepareForLoad(context: Context, provider: String, serverPageUrl: String): String {
        val config = CaptchaConfig.captchaHtmlProviderConfig(provider)
        if (CaptchaConfig.captchaLocalLoad()) {
            Log.d(
                TAG,
                "load strategy provider=$provider mode=local htmlConfigVersion=${config?.version ?: "(none)"} htmlConfigPageUrl=${config?.page?.url ?: "(none)"}"
            )
            prefetchIfNeeded(context, provider)
            return VirtualPageUrls.buildVirtualPageUrl(provider)
        }

        return resolveRemotePageUrl(provider, serverPageUrl)
    }

    /**
     * The URL is not checked, so a blank server URL comes back as an empty string.
     */
    internal fun resolveRemotePageUrl(provider: String, serverPageUrl: String): String {
        val resolved = serverPageUrl.trim()
        Log.d(
            TAG,
            "load strategy provider=$provider mode=remote source=server_page_url download=skipped reason=local_load_disabled serverPageUrl=${resolved.ifBlank { "(empty)" }} pageUrl=$resolved"
        )
        return resolved
    }

    /**
     * The version and the file set must both be current; for example, stored "3" against config
     * "4" gives reason version_changed and queues a download. Each call that finds the cache stale
     * queues another full download.
     */
    fun prefetchIfNeeded(context: Context, provider: String) {
        val config = CaptchaConfig.captchaHtmlProviderConfig(provider)
        if (config == null) {
            Log.d(TAG, "prefetch skip provider=$provider reason=no_html_config")
            return
        }

        val appContext = context.applicationContext
        val localVersion = getStoredVersion(appContext, provider)
        val cacheReady = isCacheComplete(appContext, provider)
        if (config.version == localVersion && cacheReady) {
            Log.d(
                TAG,
                "prefetch skip provider=$provider reason=cache_ready version=${config.version} dir=${getCacheDir(appContext, provider).absolutePath}"
            )
            return
        }

        val reason = when {
            localVersion == null -> "no_local_version"
            config.version != localVersion -> "version_changed local=$localVersion remote=${config.version}"
            !cacheReady -> "cache_incomplete local=$localVersion"
            else -> "unknown"
        }
        Log.d(
            TAG,
            "prefetch start provider=$provider reason=$reason pageUrl=${config.page.url} version=${config.version}"
        )
        // The application context is captured instead of the caller's context.
        downloadExecutor.execute {
            prefetchInBackground(appContext, provider, config)
        }
    }

    /**
     * Returns null on the first failed check, in the order config, stored version, version match,
     * completeness, path, file; relativePath is resolved against the provider's cache dir, e.g.
     * "js/AKCBridge.js".
     */
    fun openCachedFile(context: Context, provider: String, relativePath: String): File? {
        val appContext = context.applicationContext
        val config = CaptchaConfig.captchaHtmlProviderConfig(provider)
        if (config == null) {
            Log.d(TAG, "cache miss provider=$provider path=$relativePath reason=no_html_config")
            return null
        }
        val localVersion = getStoredVersion(appContext, provider)
        if (localVersion == null) {
            Log.d(
                TAG,
                "cache miss provider=$provider path=$relativePath reason=no_local_version configVersion=${config.version}"
            )
            return null
        }
        if (config.version != localVersion) {
            Log.d(
                TAG,
                "cache miss provider=$provider path=$relativePath reason=version_mismatch local=$localVersion config=${config.version}"
            )
            return null
        }
        if (!isCacheComplete(appContext, provider)) {
            Log.d(
                TAG,
                "cache miss provider=$provider path=$relativePath reason=cache_incomplete version=$localVersion"
            )
            return null
        }
        if (relativePath.isBlank()) {
            Log.d(TAG, "cache miss provider=$provider reason=empty_path")
            return null
        }

        val cacheDir = getCacheDir(appContext, provider)
        // A path such as "../x" resolves outside cacheDir and is turned away by isInsideDir.
        val targetFile = File(cacheDir, relativePath)
        if (!isInsideDir(cacheDir, targetFile)) {
            Log.d(TAG, "cache miss provider=$provider path=$relativePath reason=outside_cache_dir")
            return null
        }
        if (!targetFile.isFile) {
            Log.d(
                TAG,
                "cache miss provider=$provider path=$relativePath reason=file_missing file=${targetFile.absolutePath}"
            )
            return null
        }

        Log.d(
            TAG,
            "cache hit provider=$provider path=$relativePath version=$localVersion file=${targetFile.absolutePath}"
        )
        return targetFile
    }

    /**
     * Failures are only logged; the version stays unsaved, so the next prefetchIfNeeded tries
     * again.
     */
    private fun prefetchInBackground(context: Context, provider: String, config: ProviderConfig) {
        runCatching { downloadResources(context, provider, config) }
            .onFailure { error ->
                Log.w(TAG, "prefetch failed provider=$provider: ${error.message}")
            }
    }

    internal fun downloadResources(context: Context, provider: String, config: ProviderConfig) {
        val targetDir = getCacheDir(context, provider)
        // The temp dir sits beside the target, e.g. filesDir/captcha/recaptcha_tmp, so promotion
        // stays on the same file system.
        val tempDir = File(targetDir.parentFile, "${targetDir.name}_tmp")
        Log.d(
            TAG,
            "download start provider=$provider version=${config.version} tempDir=${tempDir.absolutePath} targetDir=${targetDir.absolutePath}"
        )
        // A temp dir left by an earlier failed run is cleared here, because a throw from
        // downloadResource leaves it behind.
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }
        tempDir.mkdirs()

        downloadResource(provider, "page", config.page, File(tempDir, pageFileName(provider)))
        downloadResource(provider, "AKCBridge", config.bridge, File(tempDir, "js/AKCBridge.js"))
        downloadResource(
            provider,
            "qwebchannel",
            config.qwebChannel,
            File(tempDir, "js/qwebchannel.js")
        )

        // After the three downloads the file set is checked again before the live cache is
        // replaced.
        if (!hasRequiredFiles(tempDir, provider)) {
            tempDir.deleteRecursively()
            throw IllegalStateException("downloaded resources incomplete")
        }

        promoteTempDir(tempDir, targetDir)
        // Saved only after promotion: while the old dir is deleted and the new one moved in,
        // isCacheComplete is false or the old version no longer matches, so openCachedFile misses
        // rather than serving mixed files.
        storeVersion(context, provider, config.version)
        Log.d(
            TAG,
            "download success provider=$provider version=${config.version} dir=${targetDir.absolutePath}"
        )
    }

    private fun downloadResource(
        provider: String,
        name: String,
        resourceConfig: ResourceConfig,
        targetFile: File
    ) {
        Log.d(TAG, "download resource provider=$provider name=$name url=${resourceConfig.url}")
        val bytes = downloadBytes(resourceConfig.url)
        val actualSha256 = sha256Hex(bytes)
        // sha256Hex yields lowercase hex, so the match ignores case in case the config hash uses
        // uppercase.
        if (!actualSha256.equals(resourceConfig.sha256, ignoreCase = true)) {
            Log.w(
                TAG,
                "sha256 mismatch provider=$provider name=$name url=${resourceConfig.url} expected=${resourceConfig.sha256} actual=$actualSha256"
            )
            throw IllegalStateException(
                "sha256 mismatch url=${resourceConfig.url} expected=${resourceConfig.sha256} actual=$actualSha256"
            )
        }
        writeFileAtomically(targetFile, bytes)
        Log.d(
            TAG,
            "resource saved provider=$provider name=$name sha256=$actualSha256 size=${bytes.size} file=${targetFile.absolutePath}"
        )
    }

    private fun downloadBytes(url: String): ByteArray {
        if (url.isBlank()) {
            throw IllegalArgumentException("empty download url")
        }
        val request = Request.Builder().url(url).build()
        // execute blocks the calling thread, and use closes the response on every path, including
        // the throws.
        return httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("download failed url=$url code=${response.code}")
            }
            val body = response.body ?: throw IllegalStateException("empty body url=$url")
            body.bytes()
        }
    }

    private fun sha256Hex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // Each byte becomes two lowercase hex digits, with negatives treated as unsigned (byte -1
        // gives "ff"), so a digest gives 64 characters.
        return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    // Writes to a sibling ".tmp" file first, then swaps it into place.
    private fun writeFileAtomically(targetFile: File, bytes: ByteArray) {
        // Makes parent dirs such as "js" before the temp file is opened.
        targetFile.parentFile?.mkdirs()
        val tempFile = File(targetFile.parentFile, "${targetFile.name}.tmp")
        tempFile.outputStream().use { output -> output.write(bytes) }
        // The old file is deleted first because File.renameTo can fail when the target already
        // exists; if the delete fails the temp file is removed and the write aborts.
        if (targetFile.exists()) {
            if (!targetFile.delete()) {
                tempFile.delete()
                throw IllegalStateException("failed to replace ${targetFile.absolutePath}")
            }
        }
        // If the rename still fails, the bytes are copied and the temp file is dropped.
        if (!tempFile.renameTo(targetFile)) {
            tempFile.copyTo(targetFile, overwrite = true)
            tempFile.delete()
        }
    }

    // Replaces the cache directory with the freshly downloaded one; falls back to copying when rename fails.
    private fun promoteTempDir(tempDir: File, targetDir: File) {
        // Between this delete and the rename no cache dir exists; hasRequiredFiles then reports
        // false, so readers miss.
        if (targetDir.exists()) {
            targetDir.deleteRecursively()
        }
        if (!tempDir.renameTo(targetDir)) {
            tempDir.copyRecursively(targetDir, overwrite = true)
            tempDir.deleteRecursively()
        }
        Log.d(TAG, "promote tempDir=${tempDir.absolutePath} -> targetDir=${targetDir.absolutePath}")
    }

    /**
     * These three names must match the paths written by downloadResources.
     */
    private fun hasRequiredFiles(dir: File, provider: String): Boolean {
        if (!dir.isDirectory) return false
        val pageFile = File(dir, pageFileName(provider))
        val bridgeFile = File(dir, "js/AKCBridge.js")
        val qwebFile = File(dir, "js/qwebchannel.js")
        return pageFile.isFile && bridgeFile.isFile && qwebFile.isFile
    }

    /**
     * Canonical paths resolve ".." and symlinks; appending the separator stops a sibling such as
     * "recaptcha2" from passing as inside "recaptcha" and excludes the dir itself. Any exception
     * counts as outside.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        return runCatching {
            val dirPath = dir.canonicalPath
            val filePath = file.canonicalPath
            filePath.startsWith(dirPath + File.separator)
        }.getOrDefault(false)
    }

    private fun isCacheComplete(context: Context, provider: String): Boolean {
        return hasRequiredFiles(getCacheDir(context, provider), provider)
    }

    private fun getCacheDir(context: Context, provider: String): File {
        // Lowercasing lets "reCAPTCHA" and "recaptcha" share one directory and one prefs key.
        return File(context.filesDir, "captcha/${provider.lowercase(Locale.ROOT)}")
    }

    /**
     * Any provider other than "recaptcha", including unknown ones, gets the turnstile file name.
     */
    private fun pageFileName(provider: String): String {
        return when (provider.lowercase(Locale.ROOT)) {
            "recaptcha" -> "captcha_recaptcha.html"
            else -> "captcha_turnstile.html"
        }
    }

    /**
     * apply writes to disk later, but reads through the same preferences see the new value at
     * once.
     */
    private fun storeVersion(context: Context, provider: String, version: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString("version_${provider.lowercase(Locale.ROOT)}", version)
            .apply()
        Log.d(TAG, "version stored provider=$provider version=$version")
    }

    /**
     * A blank saved version is treated as no version.
     */
    private fun getStoredVersion(context: Context, provider: String): String? {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString("version_${provider.lowercase(Locale.ROOT)}", null)
            ?.takeIf { it.isNotBlank() }
    }
}
