/*
 * Receives the server's organization list for refreshFromServer on the main thread, stops the
 * fragment's pull-to-refresh spinner on success or error, and on success asks for a contact-count
 * refresh.
 */
package ak.im.ui.activity;

import ak.im.module.OrganizationBean;

import observer.ResultObserver;

import java.util.ArrayList;

class OrgDataObserver extends ResultObserver<ArrayList<OrganizationBean>>{
    final ContactOrgArchFragment fragment;
    OrgDataObserver(ContactOrgArchFragment fragment) {this.fragment =fragment;}
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNext(ArrayList<OrganizationBean> ret) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshContacts("manual-refresh"); //update count UI
    }
}
