package com.cyvinex.takeoutbusiness.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.mystery.rebound.ToggleButton;

/**
 * ButterKnife.bind finds this binder by the activity's class name followed by $$ViewBinder.
 */
public class ActiveActivity$$ViewBinder<T extends ActiveActivity>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * findRequiredView throws if the layout lacks one of these ids, so activity_active must
     * contain all eight. castView also checks that each view has the field's type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T activeactivity, Object obj)
    {
        activeactivity.tb1 = (ToggleButton)finder.castView((View)finder.findRequiredView(obj, R.id.tb_1, "field 'tb1'"), R.id.tb_1, "field 'tb1'");
        activeactivity.tb2 = (ToggleButton)finder.castView((View)finder.findRequiredView(obj, R.id.tb_2, "field 'tb2'"), R.id.tb_2, "field 'tb2'");
        activeactivity.tb3 = (ToggleButton)finder.castView((View)finder.findRequiredView(obj, R.id.tb_3, "field 'tb3'"), R.id.tb_3, "field 'tb3'");
        activeactivity.tb4 = (ToggleButton)finder.castView((View)finder.findRequiredView(obj, R.id.tb_4, "field 'tb4'"), R.id.tb_4, "field 'tb4'");
        activeactivity.tv1 = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_1, "field 'tv1'"), R.id.tv_1, "field 'tv1'");
        activeactivity.tv2 = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_2, "field 'tv2'"), R.id.tv_2, "field 'tv2'");
        activeactivity.tv3 = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_3, "field 'tv3'"), R.id.tv_3, "field 'tv3'");
        activeactivity.tv4 = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_4, "field 'tv4'"), R.id.tv_4, "field 'tv4'");
    }

    /**
     * Clearing the fields lets the views be released after unbinding.
     */
    @Override
    public void unbind(T activeactivity)
    {
        activeactivity.tb1 = null;
        activeactivity.tb2 = null;
        activeactivity.tb3 = null;
        activeactivity.tb4 = null;
        activeactivity.tv1 = null;
        activeactivity.tv2 = null;
        activeactivity.tv3 = null;
        activeactivity.tv4 = null;
    }
}
