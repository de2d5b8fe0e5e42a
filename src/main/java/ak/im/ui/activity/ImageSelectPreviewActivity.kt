/*
 * Shows a full-screen preview of images handed over in the launching intent, lets the user check
 * or uncheck each one, and returns the checked paths as an activity result. The pager and the
 * thumbnail row both read the same photos list, and the check state on each PhotoModel is the
 * shared selection state that the pager, thumbnails, send button and send pipeline all consult.
 * Paths from the intent's video lists are matched against photos to tell video entries from
 * images, and checked videos may go through a chat image check before sending. On send, images are
 * copied or compressed into the global cache on an io thread, then the result intent is set on the
 * main thread.
 */
package ak.im.ui.activity

import ak.application.AKApplication
import app.im.ViewIds
import app.im.LayoutIds
import app.im.StringRes
import app.im.AppConstants
import databinding.ActivityImageSelectPreviewBinding
import ak.im.module.PhotoModel
import ak.im.sdk.manager.GlideImageManager
import ak.im.ui.view.PhotoPreview
import ak.im.ui.view.RoundImageView
import ak.im.utils.AkeyChatUtils
import ak.im.utils.FileUtil
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import ak.im.utils.ScreenUtils
import ak.im.utils.BitmapUtil
import ak.im.utils.AutoSizeHelper
import ak.im.utils.ImageUtils
import app.im.ColorIds
import views.ViewUtils
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.chrisbanes.photoview.PhotoView
import event.SelectedPhotosEvent
import imagecompress.ImageCompressor
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import config.CaptchaConfig

/**
 * Implements the click, page-change and checked-change listeners itself, so onCreate registers
 * this activity directly on the title, send button, pager and check boxes.
 */
class ImageSelectPreviewActivity : SwipeBackActivity(), View.OnClickListener, ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
    private var viewPager: ViewPager? = null
    private var headLayout: RelativeLayout? = null

    /**
     * 选择后的索引
     */
    private var currentIndex = 0
    /**
     * True while the title and bottom bar are hidden by a tap on the preview; onPreviewClick flips
     * it on each tap.
     */
    private var titleHidden = false

    private lateinit var binding: ActivityImageSelectPreviewBinding

    // 选择的集合
    private var photos = ArrayList<PhotoModel>()
    /**
     * Kept so onPageSelected can scroll the thumbnail row to the page being shown.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var thumbnailAdapter: ThumbnailAdapter? = null

    /**
     * Set from the intent in initData; the values add_emoticon and AppConstants.complainPurposeKey
     * change the send button text and what sending returns.
     */
    private var purpose: String? = ""

    /**
     * Video paths and their thumbnail paths from the intent, paired by index; a missing thumbnail
     * at an index falls back to the video path itself when matching against photos.
     */
    var videos = ArrayList<String>()
    var videoThumbs = ArrayList<String>()
    var uris = ArrayList<Uri>()
    /**
     * Maps a file path to a content Uri, filled from the intent in fillUriCache and by MediaStore
     * lookups in resolveImageUriByPath; used to copy originals on newer Android versions.
     */
    private val uriCache = HashMap<String, Uri>()
    var current: Int
        get(){
            return  currentIndex
        }
        set(value){
            this.currentIndex = value
        }

    var mPurpose: String?
        get() = purpose
        set(value) {
            purpose = value
        }

    companion object{
        private val  TAG = ImageSelectPreviewActivity::class.java.simpleName
    }

    /**
     * Builds one thumbnail per path in order; failed builds appear as empty strings, so indexes
     * still line up with checkedVideoPaths.
     */
    private fun collectVideoThumbs(checkedVideoPaths: ArrayList<String>): List<String> =
        checkedVideoPaths.map { buildVideoThumb(it) }

    /**
     * Returns the video paths whose entry is checked in list, with a freshly built thumbnail for
     * each. A video counts as checked when any checked photo's original path equals its thumbnail
     * or the video path itself; empty video paths are skipped.
     */
    private fun pairCheckedPaths(
        list: List<PhotoModel>,
        umps: List<String>,
        thumbs: List<String>,
    ): Pair<ArrayList<String>, ArrayList<String>> {
        val videos = ArrayList<String>()
        val videoThumbs = ArrayList<String>()
        umps.forEachIndexed { index, ump ->
            if (ump.isEmpty()) return@forEachIndexed
            val thumb = thumbs.getOrElse(index) { ump }
            val checked = list.any { it.isChecked() && !it.getOriginalPath().isNullOrEmpty() && (it.getOriginalPath() == thumb || it.getOriginalPath() == ump) }
            if (checked) {
                videos.add(ump)
                videoThumbs.add(buildVideoThumb(ump))
            }
        }
        return videos to videoThumbs
    }

    /**
     * Uses the explicit path list when its size matches the Uri list; otherwise pairs photodata
     * with the Uris only if both have the same nonzero size. With mismatched sizes nothing is
     * cached and Uris are later found through MediaStore.
     */
    private fun fillUriCache(photodata: List<String>, parcelUris: ArrayList<Uri>, uriPaths: ArrayList<String>?) {
        when {
            uriPaths != null && uriPaths.size == parcelUris.size -> {
                uriPaths.forEachIndexed { index, path -> uriCache[path] = parcelUris[index] }
            }
            photodata.size == parcelUris.size && parcelUris.isNotEmpty() -> {
                photodata.forEachIndexed { index, path -> uriCache[path] = parcelUris[index] }
            }
        }
    }

    private fun countChecked(): Int = photos.count { it.isChecked() }

    /**
     * Same matching rule as pairCheckedPaths, but stops at the first checked video; with no videos
     * it returns false.
     */
    private fun hasCheckedVideos(): Boolean {
        for (i in videos.indices) {
            val ump = videos[i]
            if (ump.isEmpty()) continue
            val thumb = videoThumbs.getOrElse(i) { ump }
            if (photos.any {
                it.isChecked() && !it.getOriginalPath().isNullOrEmpty() &&
                    (it.getOriginalPath() == thumb || it.getOriginalPath() == ump)
            }) return true
        }
        return false
    }

    /**
     * Pages are built on demand from photos, and each page view is also its own key object, which
     * is why isViewFromObject compares by identity.
     */
    private val pagerAdapter = object : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int = photos.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var item: View

            val photoModel = photos[position]
            val path = photoModel.mFile.absolutePath
            // Files that ImageUtils marks for Glide go to a zoomable PhotoView; all others use
            // either PhotoPreview or the subsampling view, chosen by aspect ratio.
            if (ImageUtils.useGlideToLoadImage(path)) {
                val imageView = PhotoView(container.context)
                item = imageView
                container.addView(imageView)
                imageView.setOnClickListener(previewClickListener)
                GlideImageManager.getInstance().displayImage(photoModel.mFile.absolutePath, ColorIds.image_loading, imageView)
            } else {
                try {
                    val opts = BitmapFactory.Options()
                    // With inJustDecodeBounds set, only the size is read into opts, so the width
                    // and height come from opts.outWidth and opts.outHeight.
                    opts.inJustDecodeBounds = true
                    val bmp: Bitmap? = BitmapFactory.decodeFile(path, opts)
                    if (bmp == null) Log.e("xg", "通过options获取到的bitmap为空 ===")
                    val bmpWidth = opts.outWidth
                    val bmpHeight = opts.outHeight
                    val k = ScreenUtils.getRatioPixel(AKApplication.getTopActivity())
                    // A width of 0 means the bounds could not be read, so the subsampling view is
                    // used. For example, if getRatioPixel returned 0.5, a 1000x4000 image (ratio
                    // 0.25) would use PhotoPreview, while a 3000x2000 image (ratio 1.5) would fall
                    // through.
                    if (bmpWidth != 0 && bmpWidth.toDouble() / bmpHeight < k) {
                        val pv = PhotoPreview(container.context)
                        container.addView(pv)
                        pv.displayImageByPath(path, "")
                        pv.setOnClickListener(previewClickListener)
                        return pv
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG,"get img width failed,error is ${e.message}")
                }
                // Reached when Glide is not used and PhotoPreview was not returned, including
                // after any exception while reading bounds.
                val imageView : SubsamplingScaleImageView = SubsamplingScaleImageView(container.context)
                container.addView(imageView)
                Log.i(TAG,"instantiate item,file:$path")
                imageView.setImage(ImageSource.uri(path))
                imageView.setOnClickListener(previewClickListener)
                ImageUtils.configScaledImageView(imageView)
                item = imageView
            }
            return item
        }


        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }
    }

    /**
     * The tag set in onBindViewHolder is looked up in photos. This works because the adapter was
     * built on the same list instance. Moving the pager then runs onPageSelected for the same
     * index.
     */
    private fun onThumbnailClick(it: View) {
        val index = photos.indexOf(it.tag as PhotoModel)
        thumbnailAdapter?.notifySelectedPositionChanged(index)
        viewPager?.currentItem = index
    }

    private val previewClickListener: View.OnClickListener = View.OnClickListener {
        onPreviewClick(it)
    }

    /**
     * Checks or unchecks the item the thumbnail adapter currently highlights, which onPageSelected
     * and onThumbnailClick keep equal to the shown page. The thumbnail row is hidden once nothing
     * is checked.
     */
    private fun onSelectCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        thumbnailAdapter?.run {
            //通知列表状态被修改了
            notifyCurrentItemSelectedStatusIsChanged(isChecked)
            //有选中项时才显示缩略图列表
            if (getSelectedCount() > 0) {
                ViewUtils.visible(binding.selectedRecyclerView)
            } else {
                ViewUtils.gone(binding.selectedRecyclerView)
            }
            updateSendButton()
        }
    }

    /**
     * Restoring the title uses the window UI flags and bar colors saved in onCreate before any
     * hiding took place.
     */
    private fun onPreviewClick(it: View) {
        //显示或隐藏标题
        if (!titleHidden) {
            AkeyChatUtils.hideTitleAfterImageClick(headLayout!!, binding.bottomBar, this)
            titleHidden = true
        } else {
            AkeyChatUtils.displayTitleAfterImageClick(headLayout!!, binding.bottomBar, this,savedSystemUiVisibility,savedNavigationBarColor,savedStatusBarColor)
            titleHidden = false
        }
    }

    /**
     * The progress dialog shown here is dismissed in onSendSuccess or onSendError. bindAutoDispose
     * ties the subscription to this activity's lifecycle.
     */
    private fun sendImages() {
        getIBaseActivity().showPGDialog(StringRes.please_wait)
        Flowable.just(photos)
            .map { list -> buildSendPayload(list) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindAutoDispose())
            .subscribe({ payload -> onSendSuccess(payload) }, { e -> onSendError(e) })
    }

    /**
     * Runs on an io thread. Video entries and unchecked photos are skipped. A failure on one image
     * is caught, and that image is left out, so the other images still go through.
     */
    private fun buildSendPayload(list: ArrayList<PhotoModel>): PreviewSendPayload {
        val selectedPaths = ArrayList<String>()
        for (info in list) {
            if (videoThumbs.contains(info.getOriginalPath()) || videos.contains(info.getOriginalPath())) {
                continue
            }
            if (!info.isChecked()) continue
            // When "original" is off, each image gets a new cache copy: a GIF is copied as
            // gif_<name>, and any other image is written as small_<name>. The compressImageNew
            // result is used only when the flag is on, the file is not in the vault, and the
            // output path is valid; otherwise the ImageCompressor output is copied instead.
            if (!binding.originalBtn.isChecked) {
                val isGif = ImageUtils.isGifImage(info.getOriginalPath())
                try {
                    if (isGif) {
                        val tempPath = FileUtil.getGlobalCachePath() + "gif_" + info.mFile.name
                        FileUtil.copyFile(info.mFile, tempPath)
                        selectedPaths.add(tempPath)
                    } else {
                        val tempPath = FileUtil.getGlobalCachePath() + "small_" + info.mFile.name
                        Log.i(TAG, "file path is$tempPath,is ${info.mFile.absolutePath}")
                        if (CaptchaConfig.akcjpg_enable() && !FileUtil.isVaultPath(info.mFile.absolutePath)) {
                            ImageUtils.compressImageNew(tempPath, info.mFile.absolutePath)
                            if (FileUtil.checkPathValid(tempPath)){
                                selectedPaths.add(tempPath)
                                continue
                            }
                        }
                        FileUtil.copyFile(
                                ImageCompressor.with(this).get(info.mFile.absolutePath),
                                tempPath
                        )
                        selectedPaths.add(tempPath)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            } else {
                // With "original" on, the source path itself is kept at this stage, and a
                // thumbnail is generated for it.
                selectedPaths.add(info.getOriginalPath())
                AkeyChatUtils.generateAKImageThumb(info.getOriginalPath())
            }
        }
        var newList = selectedPaths
        // The second pass runs for compressed images, or for originals on API level 30 and above.
        // There, originals are copied through a content Uri instead of being sent by file path.
        if (!binding.originalBtn.isChecked || Build.VERSION.SDK_INT > 29) {
            val pathList = ArrayList<String>()
            for (path in newList) {
                // For compressed images, the first pass already wrote to cache/small_<name>, so
                // this path names the same file and it is reused. For originals, the copy goes
                // under a folder made from the source path's hashCode and its lastModified time.
                val tempPath = FileUtil.getGlobalCachePath() + (if (binding.originalBtn.isChecked) "${path.hashCode()}_${File(path).lastModified()}/" else "") + File(path).name
                Log.i(TAG, "file path is$tempPath,is ${FileUtil.isFileExist(tempPath)}")
                // An existing cache file at the same path is reused as it is. Original copies are
                // kept in a folder named after their source path and modification time.
                if (FileUtil.isFileExist(tempPath)) {
                    pathList.add(tempPath)
                    continue
                }
                if (!binding.originalBtn.isChecked) {
                    BitmapUtil.compress(path, 1.0, 1.0, tempPath)
                } else {
                    // If no Uri is found in the cache or MediaStore, the original path is sent
                    // unchanged instead of a copy.
                    val uri = uriCache[path] ?: resolveImageUriByPath(path)
                    if (uri == null) {
                        pathList.add(path)
                        continue
                    }
                    File(tempPath).parentFile?.mkdirs()
                    FileUtil.copyFile(contentResolver.openInputStream(uri), tempPath)
                }
                Log.i(TAG, "file is ${FileUtil.isFileExist(tempPath)}")
                pathList.add(tempPath)
            }
            // newList is the same list object as selectedPaths, so it is cleared and refilled in
            // place with the cache paths.
            newList.clear()
            newList.addAll(pathList)
        }
        val (videoList, videoThumbList) = pairCheckedPaths(list, videos, videoThumbs)
        return PreviewSendPayload(newList, videoList, videoThumbList)
    }

    /**
     * The result always carries imageUrl, possibly as an empty list. The two video extras are
     * added only when at least one checked video was found.
     */
    private fun onSendSuccess(payload: PreviewSendPayload) {
        getIBaseActivity().dismissPGDialog()
        val i = Intent()

        i.putStringArrayListExtra("imageUrl", payload.images)
        if (payload.videos.size > 0) {
            i.putStringArrayListExtra("videoUrl", payload.videos)
            i.putStringArrayListExtra("videoThumbUrl", payload.videoThumbs)
        }
        setResult(Activity.RESULT_OK, i)

        finish()
    }

    private fun onSendError(e: Throwable) {
        getIBaseActivity().dismissPGDialog()
        Log.i(TAG,"send image failed,reason is ${e.message}")
        e.printStackTrace()
    }

    private fun updateSendButton() {
        // For those two purposes the button just reads "ensure", and its enabled state is left
        // unchanged. Otherwise it is enabled only when something is checked, and it shows the
        // checked count over the total, for example 2/5.
        if ("add_emoticon" == purpose || AppConstants.complainPurposeKey == purpose) {
            binding.sendBtn.text = ResourceUtils.getString(context, StringRes.ensure)
        } else {
            binding.sendBtn.isEnabled = thumbnailAdapter!!.getSelectedCount() > 0
            binding.sendBtn.text = ResourceUtils.getString(context, StringRes.send_x, thumbnailAdapter!!.getSelectedCount().toString() + "/" + photos.size)
        }
    }

    /**
     * Returns null for an empty path, when no MediaStore row has a DATA column equal to the path,
     * when the id is not positive, or when the query throws. A successful lookup is cached for the
     * next call.
     */
    private fun resolveImageUriByPath(path: String?): Uri? {
        if (path.isNullOrEmpty()) return null
        uriCache[path]?.let { return it }
        var cursor: Cursor? = null
        try {
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            cursor = contentResolver.query(
                collection,
                arrayOf(MediaStore.Images.Media._ID),
                "${MediaStore.Images.Media.DATA}=?",
                arrayOf(path),
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val id = cursor.getLong(idIndex)
                if (id > 0) {
                    val contentUri = ContentUris.withAppendedId(collection, id)
                    uriCache[path] = contentUri
                    return contentUri
                }
            }
        } catch (e: Throwable) {
            Log.i(TAG, "resolveImageUriByPath failed, path=$path, reason=${e.message}")
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Page numbers shown are one-based, so currentIndex 0 with 4 photos reads 1/4. Because
     * photos[currentIndex] is read, this needs a non-empty photos list.
     */
    private fun updatePageCounter() {
        val index = currentIndex + 1
        binding.tvTitleBack.text = ResourceUtils.getString(context, StringRes.image_select_cursor, index, photos.size)
        binding.selectedIV.isChecked = photos[currentIndex].isChecked()
        binding.originalBtn.text = String.format(ResourceUtils.getString(context, StringRes.original_image_size), photos[currentIndex].getImageSize())
    }

    /**
     * Must run after the binding and viewPager are set in onCreate. photos[0] is read below, so
     * the intent must supply at least one photodata path.
     */
    private fun initData() {
        val photodata = intent.getStringArrayListExtra("photodata") ?: arrayListOf()
        uris = intent.getParcelableArrayListExtra<Uri>("photodata_uri") ?: ArrayList()
        uriCache.clear()
        fillUriCache(photodata, uris, intent.getStringArrayListExtra("photodata_uri_path"))
        // The video thumbnail list is read only when a video list is present, and its indexes pair
        // with videos.
        if (intent.getStringArrayListExtra("videodata") != null) {
            videos.addAll(intent.getStringArrayListExtra("videodata") ?: arrayListOf())
            videoThumbs.addAll(intent.getStringArrayListExtra("videothumbdata") ?: arrayListOf())
        }
        val isOriginal = intent.getBooleanExtra("is_original", false)
        for (path in photodata) {
            val item = PhotoModel(path, true)
            val file = File(path)
            item.setImageName(file.name)
            // Size in KB using integer division, so a 2,500,000-byte file shows as 2441.
            item.setImageSize(file.length() / 1024)
            item.mFile = file
            photos.add(item)
        }
        purpose = intent.getStringExtra("purpose")
        binding.originalBtn.isChecked = isOriginal
        binding.selectedIV.isChecked = true
        //设置选中的item索引和总数
        binding.tvTitleBack.text = "1/" + photos.size
        thumbnailAdapter = ThumbnailAdapter(photos).apply {
            setItemClickListener { onThumbnailClick(it) }
        }
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.selectedRecyclerView.layoutManager = layoutManager
        binding.selectedRecyclerView.adapter = thumbnailAdapter
        binding.originalBtn.text = String.format(ResourceUtils.getString(context, StringRes.original_image_size), photos[0].getImageSize())
        viewPager?.adapter = pagerAdapter
        viewPager?.currentItem = currentIndex
        updateSendButton()
        if (AppConstants.complainPurposeKey == purpose) {
            ViewUtils.gone(binding.originalBtn)
        }
    }

    /**
     * Returns the thumbnail path for a video, creating the JPEG from a video frame if no non-empty
     * file exists yet. When the flag is on and compression yields a valid file, that compressed
     * path is returned instead. Any failure returns an empty string.
     */
    private fun buildVideoThumb(umpPath: String): String {
        var newAchievePath = FileUtil.getVideoThumbById("", umpPath)
        try {
            if (!FileUtil.isNonEmptyFileExists(newAchievePath)) {
                val videoThumbnail = ImageUtils.getVideoThumbnail(umpPath) ?: return ""
                BitmapUtil.saveBitmapFile(videoThumbnail, newAchievePath, Bitmap.CompressFormat.JPEG)
                if (!FileUtil.isNonEmptyFileExists(newAchievePath)) return ""
            }
            if (CaptchaConfig.akcjpg_enable()) {
                val newQuantizeAchievePath = FileUtil.getNewCompressFilePath(newAchievePath)
                ImageUtils.compressImageNew(newQuantizeAchievePath, newAchievePath)
                if (FileUtil.checkPathValid(newQuantizeAchievePath)) {
                    newAchievePath = newQuantizeAchievePath
                }
            }
        } catch (t: Throwable) {
            Log.i(TAG, "buildVideoSendThumb failed, path=$umpPath, reason=${t.message}")
            newAchievePath = ""
        }
        return newAchievePath
    }

    /**
     * Gathers checked videos with the same matching rule as pairCheckedPaths. With none it sends
     * at once; otherwise it builds their thumbnails off the main thread before running the chat
     * image check.
     */
    private fun checkVideosThenSend() {
        val checkedVideoPaths = ArrayList<String>()
        for (i in videos.indices) {
            val ump = videos[i]
            if (ump.isEmpty()) continue
            val thumb = videoThumbs.getOrElse(i) { ump }
            val checked = photos.any { it.isChecked() && !it.getOriginalPath().isNullOrEmpty() && (it.getOriginalPath() == thumb || it.getOriginalPath() == ump) }
            if (checked) {
                checkedVideoPaths.add(ump)
            }
        }
        if (checkedVideoPaths.isEmpty()) {
            sendImages()
            return
        }
        getIBaseActivity().showPGDialog(StringRes.please_wait)
        Flowable.fromCallable { collectVideoThumbs(checkedVideoPaths) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindAutoDispose())
            .subscribe({ thumbs -> onVideoCheckDone(thumbs) }, { e -> onVideoCheckError(e) })
    }

    /**
     * On success the check calls markUncheckedAfterCheck with the passed list, and on failure it
     * calls showCheckFailed; both dismiss the progress dialog.
     */
    private fun onVideoCheckDone(thumbs: List<String>) {
        AkeyChatUtils.checkChatImagesSequential(
            ArrayList(thumbs),
            { processList -> markUncheckedAfterCheck(processList) },
            { showCheckFailed() }
        )
    }

    /**
     * Walks the checked videos in list order and keeps the first passCount checked, unchecking the
     * rest. For example, with 3 checked videos and 2 passed, the third is unchecked. If nothing is
     * left checked, the activity stays open and nothing is sent.
     */
    private fun markUncheckedAfterCheck(processList: ArrayList<String>?) {
        getIBaseActivity().dismissPGDialog()
        val passCount = processList?.size ?: 0
        var passed = 0
        for (i in videos.indices) {
            val ump = videos[i]
            if (ump.isEmpty()) continue
            val thumb = videoThumbs.getOrElse(i) { ump }
            val matched = photos.firstOrNull { it.isChecked() && !it.getOriginalPath().isNullOrEmpty() && (it.getOriginalPath() == thumb || it.getOriginalPath() == ump) } ?: continue
            if (passed >= passCount) {
                matched.setChecked(false)
            }
            passed++
        }
        if (photos.any { it.isChecked() }) {
            sendImages()
        }
    }

    private fun showCheckFailed() {
        getIBaseActivity().dismissPGDialog()
        getIBaseActivity().showToast(StringRes.check_video_failed_hint)
    }

    /**
     * A failure while building thumbnails does not block sending; the images and videos are sent
     * without the check.
     */
    private fun onVideoCheckError(e: Throwable) {
        Log.i(TAG, "prepare video thumb for check failed: ${e.message}")
        getIBaseActivity().dismissPGDialog()
        sendImages()
    }

    /**
     * Going back through the title posts the current photos, including their check states, on the
     * EventBus before finishing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.tv_title_back -> {
                EventBus.getDefault().post(SelectedPhotosEvent(photos))
                finish()
            }
            ViewIds.sendBtn -> {
                // The add_emoticon purpose returns only the purpose extra and none of the image
                // paths.
                if ("add_emoticon" == purpose) {
                    val intent = Intent()
                    intent.putExtra("add_emoticon", purpose)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    return
                }
                AutoSizeHelper.cancelAutoSize(this)
                if (AkeyChatUtils.needCheckChatImage() && hasCheckedVideos()) {
                    checkVideosThenSend()
                } else {
                    sendImages()
                }
            }
        }
    }

    /**
     * For selectedIV, the checked state is written to the current page's photo. For originalBtn,
     * the new state is applied to every photo through setSource.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == ViewIds.selectedIV) {
            val photo = photos[currentIndex]
            photo.setChecked(binding.selectedIV.isChecked)
            binding.sendBtn.isEnabled = countChecked() > 0
            updateSendButton()
        }
        if (buttonView.id == ViewIds.originalBtn) {
            for (item in photos) {
                item.setSource(binding.originalBtn.isChecked)
            }
        }
    }

    /**
     * Window UI flags and bar colors captured in onCreate before any hiding, so
     * displayTitleAfterImageClick can restore them.
     */
    private var savedSystemUiVisibility = 0
    private var savedNavigationBarColor = 0
    private var savedStatusBarColor = 0
    override fun onCreate(bundle: Bundle?) {
        // The window feature is requested before super.onCreate and before setContentView, as
        // Android requires it to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getIBaseActivity().requestFullScreenAndLayoutStable(true)
        doNotRefreshTitle = true
        super.onCreate(bundle)

        binding= ActivityImageSelectPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.statusBarView.layoutParams.height = 0
        headLayout = findViewById<View>(ViewIds.main_head) as RelativeLayout
        viewPager = findViewById<View>(ViewIds.viewpager_image_seleted) as ViewPager
        binding.tvTitleBack.setOnClickListener(this)
        binding.sendBtn.setOnClickListener(this)

        viewPager!!.addOnPageChangeListener(this)
        binding.selectedIV.setOnCheckedChangeListener(this)
        binding.originalBtn.setOnCheckedChangeListener(this)

        // setOnCheckedChangeListener keeps only one listener, so this lambda replaces the one set
        // on selectedIV above. Selection toggles therefore go through onSelectCheckChanged.
        binding.selectedIV.setOnCheckedChangeListener { buttonView, isChecked -> onSelectCheckChanged(buttonView, isChecked) }
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        savedNavigationBarColor = window.navigationBarColor
        savedStatusBarColor = window.statusBarColor
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        getIBaseActivity().dismissPGDialog()
    }

    /**
     * The hardware back key posts the same event as the title back button, then the default back
     * handling finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(SelectedPhotosEvent(photos))
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps currentIndex, the thumbnail highlight, the counter and the check box in step with the
     * page. The thumbnail row scrolls only when the new position is at or beyond either edge of
     * its completely visible range.
     */
    override fun onPageSelected(position: Int) {
        currentIndex = position
        updateSendButton()
        thumbnailAdapter?.notifySelectedPositionChanged(position)
        updatePageCounter()
        layoutManager?.let { manager ->
            val fp = manager.findFirstCompletelyVisibleItemPosition()
            val lp = manager.findLastCompletelyVisibleItemPosition()
            Log.i(TAG, "check fp:$fp,lp:$lp,cp:$position")
            if (position <= fp) {
                manager.scrollToPosition(position)
            } else if (position >= lp) {
                manager.scrollToPosition(position)
            }
        }
    }

    /**
     * 功能：图片选择预览页用列表
     */
    class ThumbnailAdapter(private val photoList: ArrayList<PhotoModel>) : RecyclerView.Adapter<ImageViewHolder>() {
        /**
         * Called with the clicked item view; the PhotoModel is read back from that view's tag.
         */
        private var itemClickListener: View.OnClickListener? = null
        /**
         * Position shown with a border, meaning the page on screen; this is separate from each
         * photo's checked state.
         */
        private var selectedIndex = 0

        fun getSelectedCount() = photoList.count { it.isChecked() }

        fun notifyCurrentItemSelectedStatusIsChanged(selected: Boolean) {
            // Changes the photo at the highlighted position, not necessarily the one whose check
            // box sent the event.
            photoList[selectedIndex].setChecked(selected)
            notifyItemRangeChanged(selectedIndex, 1)
        }

        /**
         * Makes info the only checked photo among those before it. It unchecks each checked photo
         * met before info; if info is reached already checked, the walk stops there. Otherwise
         * info is checked at the end, and each changed row is refreshed.
         */
        fun notifyItemChanged(info: PhotoModel) {
            var checkedIndex = 0
            for (photo in photoList) {
                if (photo.isChecked()) {
                    if (photo != info) {
                        photo.setChecked(false)
                        notifyItemRangeChanged(checkedIndex, 1)
                    } else {
                        //已经是选中的模型了
                        return
                    }
                }
                checkedIndex++
            }
            info.setChecked(true)
            notifyItemRangeChanged(photoList.indexOf(info), 1)
        }

        /**
         * Refreshes both the old and new rows, so one loses its border and the other gains it; an
         * unchanged index does nothing.
         */
        fun notifySelectedPositionChanged(index: Int) {
            if (index != selectedIndex) {
                val previous = selectedIndex
                selectedIndex = index
                //刷新前一个位置和当前位置
                notifyItemRangeChanged(previous, 1)
                notifyItemRangeChanged(selectedIndex, 1)
            }
        }

        override fun getItemCount() = photoList.size

        fun getItemClickListener(): View.OnClickListener? {
            return itemClickListener
        }

        fun setItemClickListener(listener: View.OnClickListener?) {
            itemClickListener = listener
        }

        /**
         * The photo is stored as the view's tag for the click handler. Unchecked photos are drawn
         * at 0.3 alpha and checked ones at full alpha.
         */
        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.itemView.setOnClickListener(itemClickListener)
            val info = photoList[position]
            val isCurrent = selectedIndex == position
            holder.getImg().setMBorderExist(isCurrent)
            holder.getImg().setContentAlpha(if (info.isChecked()) 1.0f else 0.3f)
            holder.itemView.tag = info
            GlideImageManager.getInstance().displayImageWithSign(info.mFile.absolutePath,ColorIds.image_loading, holder.getImg())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(LayoutIds.rv_selected_img_item, parent, false)
            return ImageViewHolder(root)
        }
    }

    /**
     * Looks up the image and text views once when the holder is created, so binding does not
     * search the view tree each time.
     */
    class ImageViewHolder(currentItemView: View) : RecyclerView.ViewHolder(currentItemView) {
        fun getImg(): RoundImageView {
            return img
        }

        fun getTv(): TextView {
            return tv
        }

        private val img: RoundImageView
        private val tv: TextView

        init {
            img = currentItemView.findViewById(ViewIds.iv)
            tv = currentItemView.findViewById(ViewIds.tv)
        }
    }

    /**
     * Result of the io-thread send step: cache or original image paths, plus the checked video
     * paths and their thumbnails paired by index.
     */
    private data class PreviewSendPayload(
        val images: ArrayList<String>,
        val videos: ArrayList<String>,
        val videoThumbs: ArrayList<String>,
    )
}
