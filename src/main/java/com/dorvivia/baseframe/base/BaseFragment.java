/*
 * Base fragment that inflates its layout from getLayoutId once, reuses that view across view
 * recreation, binds ButterKnife to it, and runs the initData and initListeners hooks after the
 * host activity is created. The request helpers hand the work to the host when it is a
 * BaseActivity, so they share its requester. Otherwise the fragment creates its own requester on
 * first use and releases it in onDestroy.
 */
package com.dorvivia.baseframe.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorvivia.baseframe.net.http.HttpMethods;
import com.dorvivia.baseframe.net.http.HttpRequester;
import com.dorvivia.baseframe.net.http.ResponseCallback;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 根view
     */
    private View rootView;
    /**
     * Created only by ensureRequester on the non-BaseActivity path; it stays null while the host
     * handles every request.
     */
    private HttpRequester requester;

    public View getRootView() {
        return rootView;
    }

    public void onVisible() {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass returning 0 gets no view from this method.
        if (getLayoutId() != 0) {
            // The inflated view outlives onDestroyView, so a fragment brought back from the back
            // stack returns the same view object instead of inflating again.
            if (rootView == null) {
                // With a null parent, the root element's layout attributes are not turned into
                // layout params here; the container supplies params when it attaches the view.
                rootView = inflater.inflate(getLayoutId(), null, false);
            }
            //缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除,否则发生异常
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Binding happens on every onCreateView, which pairs with the unbind in onDestroyView.
            ButterKnife.bind(this, rootView);
            return rootView;
        }
        return null;
    };

    protected abstract int getLayoutId();

    protected void initData() {
    };

    protected void initListeners() {
    };

    protected <T extends View> T findView(int resId) {
        // Unchecked cast: T is whatever the caller assigns to, and a mismatch with the real view
        // class throws ClassCastException at the call site. getView is null until onCreateView has
        // returned a view.
        return ((T) (getView().findViewById(resId)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists and the host's onCreate has finished, with data loaded before
        // listeners are attached.
        initData();
        initListeners();
    };

    public void post(String url, Map<String, Object> params,
            ResponseCallback callback) {
        // Delegating keeps one requester per BaseActivity host, which that activity releases in
        // its own onDestroy.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).post(url, params, callback);
        } else {
            ensureRequester();
            requester.request(url, HttpMethods.Method.POST, params, callback);
        }
    }

    private void ensureRequester() {
        if (requester == null) {
            // Built with whichever activity is attached at the first fallback request.
            requester = new HttpRequester(this.getActivity());
        }
    }

    public void postForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).postForm(url, params, callback);
        } else {
            ensureRequester();
            requester.requestForm(url, HttpMethods.Method.POST, params, callback);
        }
    }

    public void getForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getForm(url, params, callback);
        } else {
            ensureRequester();
            requester.requestForm(url, HttpMethods.Method.GET, params, callback);
        }
    }

    public void get(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).get(url, params, callback);
        } else {
            ensureRequester();
            requester.request(url, HttpMethods.Method.GET, params, callback);
        }
    }

    public void putForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).putForm(url, params, callback);
        } else {
            ensureRequester();
            requester.requestForm(url, HttpMethods.Method.PUT, params, callback);
        }
    }

    public void put(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).put(url, params, callback);
        } else {
            ensureRequester();
            requester.request(url, HttpMethods.Method.PUT, params, callback);
        }
    }

    public void deleteForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).deleteForm(url, params, callback);
        } else {
            ensureRequester();
            requester.requestForm(url, HttpMethods.Method.DELETE, params, callback);
        }
    }

    public void delete(String url, Map<String, Object> params,
            ResponseCallback callback) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).delete(url, params, callback);
        } else {
            ensureRequester();
            requester.request(url, HttpMethods.Method.DELETE, params, callback);
        }
    }

    public String getClassName() {
        return getClass().getName();
    }

    /**
     * 一直向上找,直到父fragment的父fragment为null;没有父fragment时返回null
     */
    public Fragment getRootParentFragment() {
        Fragment fragment = getParentFragment();
        // Example: if this fragment sits in B, B sits in A, and A sits directly in the activity,
        // the loop returns A.
        while (fragment != null && fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    public void showToast(String msg) {
        Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    public boolean isInterceptBack() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Null unless some request went through the fallback path, because otherwise the host owns
        // the requester.
        if (requester != null) {
            requester.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds while rootView stays cached; the next onCreateView binds again to the same view.
        ButterKnife.unbind(this);
    }

}
