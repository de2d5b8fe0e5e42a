package event

import ak.im.module.PhotoModel

/** The picked photos with their check states, handed back when the preview is left. */
class SelectedPhotosEvent(val photos: ArrayList<PhotoModel>)
