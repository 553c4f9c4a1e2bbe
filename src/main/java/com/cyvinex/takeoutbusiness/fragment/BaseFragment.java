/*
 * Base fragment that inflates its layout once and keeps that view for the fragment's whole life,
 * so a recreated view hierarchy reuses the same View and state. Each onCreateView detaches the
 * kept view from any old parent and rebinds ButterKnife fields to it. The first onViewCreated
 * alone builds the presenter, then the loading dialog, then calls initData, so initData may use
 * both. onDestroyView cancels presenter work, and onDestroy dismisses the dialog and releases the
 * bound views. Subclasses supply the layout id, the presenter and the data setup.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.contract.BasePresenter;
import com.cyvinex.takeoutbusiness.util.LoadingDialog;

public abstract class BaseFragment<VH extends BasePresenter> extends Fragment {

    /**
     * Kept after onDestroyView, so a later onCreateView returns this same instance instead of
     * inflating again.
     */
    protected View mView;
    public LoadingDialog mLoadingDialog;
    protected VH mPresenter;
    protected FragmentActivity mActivity;
    /**
     * Guards the one-time setup in onViewCreated, which runs again each time the kept view is
     * handed back.
     */
    private boolean isViewCreated = false;

    // ================================================================
    // life cycle
    // ================================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here so subclasses can use the host activity in initData and in callbacks.
        mActivity = getActivity();
    }

    @Override
    public void onDestroyView() {
        // Pending presenter work is cancelled each time the view is torn down, even though the
        // view object itself is kept.
        if (mPresenter != null)
            mPresenter.cancel();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            mView = inflater.inflate(setLayout(), container, false);
        }
        // 复用已创建的视图时先从旧父容器中移除
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // Rebinding on every call keeps the bound fields pointing at mView after the view is
        // reattached.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated) {
            isViewCreated = true;
            // Presenter and dialog are created before initData so initData can start loading and
            // show the dialog.
            mPresenter = initPresenter();
            mLoadingDialog = new LoadingDialog(mActivity);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
        mLoadingDialog = null;
        if (mPresenter != null) {
            ButterKnife.unbind(this);
        }
        super.onDestroy();
    }

    // ================================================================
    // function
    // ================================================================
    protected abstract VH initPresenter();

    protected abstract void initData();

    /**
     * Layout resource inflated once, the first time onCreateView runs.
     */
    protected abstract int setLayout();
}
