package core.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import core.base.ui.BackHandler;

/**
 * Base of the app's fragments: binds the fragment's views through its generated-style
 * X_ViewBinding class and releases them with the view.
 */
public abstract class BaseFragment extends Fragment implements BackHandler {

    private Unbinder unbinder;
    private View boundView;

    public BaseFragment() {
    }

    protected void bindViews(View root) {
        unbinder = ButterKnife.bind(this, root);
        boundView = root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (boundView != view) {
            bindViews(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        boundView = null;
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }
}
