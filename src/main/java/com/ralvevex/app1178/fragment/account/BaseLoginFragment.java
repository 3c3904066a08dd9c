/*
 * Base for login fragments, holding colour and paint-flag fields for subclasses to set, and
 * supplying no presenter.
 */
package com.ralvevex.app1178.fragment.account;

import android.graphics.Color;

import com.ralvevex.app1178.base.fragment.BaseFragment;
import com.ralvevex.app1178.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int brandColor;
    /**
     * suffixColor starts as white, while brandColor and suffixPaintFlag stay 0 until a subclass
     * assigns them.
     */
    protected int suffixColor = Color.WHITE;
    protected int suffixPaintFlag;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
