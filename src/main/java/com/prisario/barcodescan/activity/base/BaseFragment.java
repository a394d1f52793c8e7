/*
 * Common base for the app's fragments. It keeps the host activity, runs an optional background
 * load and routes permission results as BaseActivity does. Subclasses override loadInBackground
 * and onLoadEnded for the load, and onClick and the permission callbacks as needed; all defaults
 * do nothing.
 */
package com.prisario.barcodescan.activity.base;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lb.library.HandlerHelper;
import com.lb.library.permission.PermissionManager;
import com.lb.library.thread.ThreadPool;

import java.util.List;

public class BaseFragment extends Fragment implements View.OnClickListener, PermissionManager.PermissionCallbacks {
    /**
     * Set in onAttach; the cast there throws if the host is not an AppCompatActivity.
     */
    protected AppCompatActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) getActivity();
    }

    /**
     * Runs loadInBackground on the pool and hands its result to onLoadEnded on the main thread,
     * if the fragment is still added by then.
     */
    public void load() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object data = loadInBackground();
                HandlerHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the fragment has been removed is dropped, so
                        // onLoadEnded can touch views without its own check.
                        if (isAdded()) {
                            onLoadEnded(data);
                        }
                    }
                });
            }
        });
    }

    protected Object loadInBackground() {
        // With no override, onLoadEnded receives null.
        return null;
    }

    protected void onLoadEnded(Object data) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handed to PermissionManager with this fragment as the callback target.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
