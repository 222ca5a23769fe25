/*
 * Wraps a child fragment and shows an authentication overlay on top of it when that is needed.
 * setChild supplies the child and its AuthData, and onAttach adds the child once. Each time the
 * fragment becomes visible (resume, unhide or the user-visible hint) while the app is active,
 * updateAuthView refreshes the status and may show a LoadingDialog. It then requests a primary or
 * secondary result and adds an AssembleAuthDialogView full-size over the container. The overlay is
 * removed on hide, onEnterAuth or onExitAuth; the last two also notify the child and AuthManager.
 */
package com.lanrovan.android.auth.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanrovan.android.auth.AuthExitListener;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.AuthRestartListener;
import com.lanrovan.android.auth.AuthService;
import com.lanrovan.android.auth.R;
import com.lanrovan.android.auth.remote.AuthRequest;
import com.lanrovan.android.auth.model.AuthData;
import com.lanrovan.android.auth.model.AuthResult2;
import com.lanrovan.android.auth.model.AuthUtil;
import com.lanrovan.lib.common.app.AppContextProvider;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 包含有需要验证或者未验证的fragment, 自身bug处理验证
 *
 */

public class ContainerFragment extends Fragment implements AuthExitListener, AuthRestartListener
{

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, so the
     * child and its data come through setChild instead.
     */
    public ContainerFragment()
    {}

    /**
     * Holds the overlay. It is null until onCreateView, and updateAuthView does nothing while it
     * is null.
     */
    private FrameLayout container;

    /**
     * Added once into R.id.child by onAttach; it also gets enter and exit callbacks when it
     * implements the matching listener.
     */
    public Fragment childFragment;

    /**
     * Ids and types for both request kinds; authStatus is overwritten from the status provider on
     * every visible check.
     */
    private AuthData authData;

    /**
     * The overlay currently added to container, or null when none is shown; every removal path
     * checks it first.
     */
    private View childView;

    private boolean loading = false;

    /**
     * Keeps onAttach from adding the same child a second time when the fragment is attached again.
     */
    private boolean childAttached = false;

    /**
     * Subscription of the latest request, kept so onDestroyView can drop it.
     */
    private Subscription request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the framework adds the returned view itself.
        View view = inflater.inflate(R.layout.auth_sdk_fragment_container, container, false);
        this.container = (FrameLayout) view.findViewById(R.id.container);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resuming counts as becoming visible, so the auth check runs again each time the screen
        // returns.
        updateAuthView(true);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Nothing to add if setChild has not been called before attaching.
        if (childFragment == null)
        {
            return;
        }
        if (childAttached)
        {
            return;
        }
        else
        {
            // commitNow adds the child at once instead of queuing it, so childAttached is only set
            // after the add has really happened.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.child, childFragment);

            ft.commitNow();
            childAttached = true;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // A request still pending is dropped with the view (observeOn delivers nothing once
        // unsubscribed), and the next resume asks again.
        if (request != null)
        {
            request.unsubscribe();
        }
        loading = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        updateAuthView(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        updateAuthView(isVisibleToUser);
    }

    private void updateAuthView(boolean isVisibleToUser)
    {
        // Calls that arrive before onCreateView have nowhere to put an overlay, so they are
        // ignored.
        if (container == null)
        {
            return;
        }

        // An overlay is shown only when the app state is active and the fragment is visible;
        // otherwise the hide branch runs.
        boolean show = AppContextProvider.getInstance().getState().isActive() && isVisibleToUser;

        if (show)
        {
            if (authData == null)
            {
                return;
            }

            // The flag stays set while a request is pending or the overlay is shown. That prevents
            // a second dialog and a duplicate overlay on the next resume. It is cleared on error,
            // on hide with an overlay, on enter or exit, and when the view is destroyed.
            if (loading)
            {
                return;
            }

            else
            {
                // With no status provider, the authStatus already held in authData is used
                // unchanged.
                if (AuthService.getInstance().getStatusProvider() == null)
                {}
                else
                {
                    authData.authStatus = AuthService.getInstance().getStatusProvider()
                            .queryStatus(authData.primaryId, authData.primaryType);
                }

                if (AuthUtil.shouldShowAuth(authData.authStatus))
                {
                    // Set before the dialog and request start, so that a visible call arriving in
                    // the meantime returns early.
                    loading = true;
                    final Activity activity = getActivity();
                    LoadingDialog loadingDialog = new LoadingDialog();
                    // Uses the activity's framework fragment manager because LoadingDialog extends
                    // android.app.DialogFragment.
                    loadingDialog.show(activity.getFragmentManager(), "LoadingDialog");

                    rx.Observable<AuthResult2> observable;
                    // The primary status decides whether the primary or the secondary id and type
                    // are sent.
                    if (AuthUtil.isPrimary(authData.authStatus))
                    {
                        observable = AuthRequest.requestPrimary(authData.primaryId, authData.primaryType);
                    }
                    else
                    {
                        observable = AuthRequest.requestSecondary(authData.secondaryId, authData.secondaryType);
                    }

                    // The callbacks touch views, so results are delivered on the main thread.
                    request = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AuthResult2>()
                    {
                        @Override
                        public void call(AuthResult2 authResult)
                        {
                            Log.d("AuthUtil", authResult.toString());
                            loadingDialog.dismiss();

                            AssembleAuthDialogView authDialogView = new AssembleAuthDialogView(
                                    getActivity());
                            // Passes this fragment for both listener roles, so the overlay's
                            // actions come back to onEnterAuth and onExitAuth.
                            authDialogView.setData(authData, authResult, ContainerFragment.this, ContainerFragment.this);

                            childView = authDialogView;
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.CENTER;

                            // loading stays true while the overlay is shown, so later resumes add
                            // no second one.
                            container.addView(childView, layoutParams);

                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            // Clearing the flag lets the next visible call retry the request.
                            loading = false;
                            Toast.makeText(activity, "数据异常, 请稍后重试", Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }

                    });
                }
            }

        }

        else
        {
            // Nothing is pending or shown, so there is nothing to remove.
            if (!loading)
            {
                return;
            }
            else
            {
                // loading is set but there is no overlay yet, meaning a request is still pending;
                // the flag stays set so that its result is still added.
                if (childView == null)
                {
                    return;
                }

                // Clearing the flag means the next show queries the status and requests again.
                loading = false;
                container.removeView(childView);
                childView = null;

            }
        }
    }

    /**
     * Must be called before the fragment is attached for the child to be added by onAttach.
     */
    public void setChild(Fragment child, AuthData authData)
    {

        this.childFragment = child;
        this.authData = authData;
    }

    @Override
    public void onEnterAuth()
    {
        // Forwards the callback to the child first, then removes the overlay and reports the
        // confirmation to AuthManager.
        if (childFragment instanceof AuthExitListener)
        {
            ((AuthExitListener) childFragment).onEnterAuth();
        }

        if (childView != null)
        {
            loading = false;
            container.removeView(childView);
            childView = null;
        }

        AuthManager.getInstance().onAuthConfirmed(this);
    }

    @Override
    public void onExitAuth()
    {
        // Unlike onEnterAuth, the overlay is removed before the child is notified, and the
        // cancellation is then reported.
        if (childView != null)
        {
            loading = false;
            container.removeView(childView);
            childView = null;
        }

        if (childFragment instanceof AuthRestartListener)
        {
            ((AuthRestartListener) childFragment).onExitAuth();
        }

        AuthManager.getInstance().onAuthCanceled(this);
    }
}
