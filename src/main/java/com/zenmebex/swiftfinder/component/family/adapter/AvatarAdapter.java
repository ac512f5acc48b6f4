package com.zenmebex.swiftfinder.component.family.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * A row of avatars, one per person, e.g. the people inside a place. The item layout must hold a
 * CircleImageView with the id iv_avatar.
 */
public class AvatarAdapter extends BaseQuickAdapter<PeopleModel, BaseViewHolder> {

    public AvatarAdapter(@LayoutRes int layoutResId, @Nullable List<PeopleModel> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PeopleModel item) {
        AvatarLoader.loadAvatar(mContext, (CircleImageView) helper.getView(R.id.iv_avatar), item);
    }
}
