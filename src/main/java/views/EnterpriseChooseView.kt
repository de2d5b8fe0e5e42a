/*
 * Calls a presenter can make on the server-choice screen: reading the typed id, showing or hiding
 * the search and server-info panels and a query dialog, and taking a query's EnterpriseInfo or
 * failure text.
 */
package views

import ak.im.module.EnterpriseInfo
import ak.im.ui.activity.BaseView

/**
 * The server-choice screen, as its presenter drives it.
 */
interface EnterpriseChooseView {
    fun initView()
    fun checkUpdate()
    fun clearSearchInput()
    fun destroy()
    fun dismissQueryDialog()
    fun displaySelectView()
    fun displayServerInfoView(info: EnterpriseInfo)
    fun getIBase(): BaseView
    fun getInputId(): String
    fun hideSelectView()
    fun hideServerInfoView()
    fun hint(hint: String)
    fun queryEnterpriseFail(des: String)
    fun queryEnterpriseSuccess(info: EnterpriseInfo)
    fun showQueryDialog()
    fun showTrialServer()
}
