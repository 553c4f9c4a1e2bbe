/*
 * Connects an ActiveActivity to its layout through ButterKnife. bind looks up each of the eight
 * views by id in the given source, casts it to the field's declared type and assigns it. unbind
 * clears the same eight fields.
 */
package com.cyvinex.takeoutbusiness.ui;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class ActiveActivity$$ViewBinder<T extends ActiveActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // findRequiredView fails when the id is absent, and the quoted field name labels that
        // failure; castView then converts the view to the field's type.
        target.tb1 = finder.castView(finder.findRequiredView(source, R.id.tb_1, "field 'tb1'"), R.id.tb_1, "field 'tb1'");
        target.tb2 = finder.castView(finder.findRequiredView(source, R.id.tb_2, "field 'tb2'"), R.id.tb_2, "field 'tb2'");
        target.tb3 = finder.castView(finder.findRequiredView(source, R.id.tb_3, "field 'tb3'"), R.id.tb_3, "field 'tb3'");
        target.tb4 = finder.castView(finder.findRequiredView(source, R.id.tb_4, "field 'tb4'"), R.id.tb_4, "field 'tb4'");
        target.tv1 = finder.castView(finder.findRequiredView(source, R.id.tv_1, "field 'tv1'"), R.id.tv_1, "field 'tv1'");
        target.tv2 = finder.castView(finder.findRequiredView(source, R.id.tv_2, "field 'tv2'"), R.id.tv_2, "field 'tv2'");
        target.tv3 = finder.castView(finder.findRequiredView(source, R.id.tv_3, "field 'tv3'"), R.id.tv_3, "field 'tv3'");
        target.tv4 = finder.castView(finder.findRequiredView(source, R.id.tv_4, "field 'tv4'"), R.id.tv_4, "field 'tv4'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing the fields drops the activity's references to the views, so they are not held
        // after unbinding.
        target.tb1 = null;
        target.tb2 = null;
        target.tb3 = null;
        target.tb4 = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
    }
}
