/*
 * Drives the server-choosing screen. A server id that is typed, scanned or taken from the trial
 * link is looked up through discovery on an io thread, and the answer reaches the view on the main
 * thread. The found server waits in EnterpriseManager's tmpServer until chooseEnterprise turns it
 * into the current enterprise info, saving the login config if asked. chooseEnterpriseAgain clears
 * it and resets the view, so a lookup must succeed before chooseEnterprise has any effect.
 */
package ak.presenter.impl

import ak.im.module.EnterpriseInfo
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.DiscoverServerManager
import ak.im.sdk.manager.EnterpriseManager
import ak.im.utils.ResourceUtils2
import app.im.AppContextHolder
import app.im.StringRes
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import presenters.ChooseEnterprisePresenter
import views.EnterpriseChooseView
import java.io.IOException

/**
 * Finds a server through discovery and makes it the server of the login config.
 */
class ChooseEnterprisePresenterImpl(private val view: EnterpriseChooseView) : ChooseEnterprisePresenter {
    /**
     * Read once, at construction. An empty value keeps the trial server option hidden in init.
     */
    private val trialServerId: String = AppContextHolder.get().getString(StringRes.trial_server_id)

    override fun init() {
        view.initView()
        if (trialServerId.isNotEmpty()) {
            view.showTrialServer()
        }
    }

    override fun loadServer(scanResult: String) {
        // Surrounding spaces of the scanned text are dropped, and blank text is ignored, so it
        // never reaches the throwing check in queryEnterprise.
        scanResult.trim().takeIf { it.isNotEmpty() }?.let { queryEnterprise(it, true) }
    }

    override fun queryEnterprise(id: String, fromScan: Boolean) {
        // Callers must pass a non-empty id. Null or empty throws before any dialog is shown.
        if (ResourceUtils2.isEmptyString(id)) {
            throw IllegalArgumentException("no server id")
        }
        view.showQueryDialog()
        DiscoverServerManager.getInstance().queryServer(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ server ->
                server.userInput = id
                // Kept for chooseEnterprise, which returns without effect while this is null.
                // userInput records the id as it was entered.
                EnterpriseManager.getInstance().tmpServer = server
                view.queryEnterpriseSuccess(EnterpriseInfo(server))
            }, { e ->
                view.queryEnterpriseFail(
                    if (e is IOException) AppContextHolder.get().getString(StringRes.please_check_your_network_configure)
                    else e.message ?: ""
                )
            })
    }

    override fun getTrailServerSpannableString(): CharSequence {
        val text = SpannableString(AppContextHolder.get().getString(StringRes.trial_server_hint))
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A tap anywhere in the hint looks up the trial server, with fromScan false.
                queryEnterprise(trialServerId, false)
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    override fun chooseEnterprise(save: Boolean) {
        // Without a successful lookup since the last reset there is nothing to choose, and the
        // call does nothing.
        val server = EnterpriseManager.getInstance().tmpServer ?: return
        EnterpriseManager.getInstance().currentEnterpriseInfo = EnterpriseInfo(server)
        if (save) {
            AppConfigManager.getInstance().saveLoginConfig()
        }
    }

    override fun chooseEnterpriseAgain() {
        // Clearing the held server first means a later chooseEnterprise does nothing until a new
        // lookup succeeds.
        EnterpriseManager.getInstance().tmpServer = null
        view.hideServerInfoView()
        view.clearSearchInput()
        view.displaySelectView()
    }
}
